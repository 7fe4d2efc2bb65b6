/*
 * Adds a toggle method to ActionBarDrawerToggle that flips the start drawer of the layout it
 * keeps.
 */
package ui;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Drawer toggle of the home button; keeps its layout so a click can toggle the start drawer.
 */
public class DrawerToggle extends ActionBarDrawerToggle {
    public final DrawerLayout drawerLayout;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, 0, 0);
        this.drawerLayout = drawerLayout;
    }

    /**
     * Closes the start drawer when it is visible, otherwise opens it.
     */
    public void toggle() {
        // isDrawerVisible is also true while the drawer is only partly open during a slide, so a
        // click in mid-slide closes it instead of opening it.
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
