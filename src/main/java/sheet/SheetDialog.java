/*
 * Extends the Material bottom sheet dialog with a public dismissible flag that starts true and can
 * be changed at any time after construction.
 */
package sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog whose outside click (ClickHandler kind 4) dismisses it while dismissible.
 */
public class SheetDialog extends BottomSheetDialog {
    public boolean dismissible = true;

    public SheetDialog(Context context) {
        super(context);
    }
}
