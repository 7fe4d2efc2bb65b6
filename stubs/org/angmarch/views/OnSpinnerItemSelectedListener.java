// Stand-in for the NiceSpinner library, which no registry serves.
package org.angmarch.views;

import android.view.View;

/**
 * Stands in for the spinner library's selection listener: NiceSpinner calls it when an item of its
 * popup is chosen.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
