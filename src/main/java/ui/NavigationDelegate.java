/*
 * Lets a caller query an action bar's themed context, up indicator and navigation visibility, and
 * set its indicator drawable and content description resource.
 */
package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public interface NavigationDelegate {

    Context getActionBarThemeContext();

    Drawable getThemeUpIndicator();

    boolean isNavigationVisible();

    void setActionBarDescription(int contentDescRes);

    void setActionBarUpIndicator(DrawerArrowDrawable indicator, int contentDescRes);
}
