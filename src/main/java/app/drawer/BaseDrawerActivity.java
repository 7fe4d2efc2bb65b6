/*
 * A base activity that ties the layout's DrawerLayout to a DrawerToggle and lets the action bar
 * home button open and close it. onStart builds a new toggle each time and registers it, and
 * onPostCreate, which Android calls after onStart, syncs its state. onStop unregisters it. Once a
 * month, judged by a yyyyMM value stored in the first settings row, onStart stores the current
 * month and opens the start drawer.
 */
package app.drawer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import ui.ClickHandler;
import ui.DrawerToggle;

import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class BaseDrawerActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;
    public DrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home icon toggles the drawer
        if (item != null && item.getItemId() == android.R.id.home) {
            // drawerToggle is set in onStart, so this relies on onStart having run.
            drawerToggle.toggle();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 안전하게 상태 동기화: a missing start drawer counts as closed
        drawerToggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.setScaleX(1.0f);
        drawerLayout.setScaleY(1.0f);
        SettingsPrefs sp = MainActivity.instance.preferences;
        long lastMonth = 0;
        ArrayList<SettingData> table = sp.getAll();
        if(table.size() != 0) {
            // An empty stored month leaves lastMonth at 0, so the gap is positive and the drawer
            // opens.
            if (!"".equals(table.get(0).drawMonth))
                lastMonth = Long.parseLong(table.get(0).drawMonth);
        }

        String currentMonth = new SimpleDateFormat("yyyyMM").format(new Date());
        long currentMonthNumber = Long.parseLong(currentMonth);
        // Months compare as yyyyMM numbers, so a December-to-January change gives a gap of 89,
        // still at least 1. The same month gives 0.
        long gap = currentMonthNumber - lastMonth;
        if(gap >= 1) {    // 한달에 한번씩 체크
            SettingsPrefs preferences = MainActivity.instance.preferences;
            String month = new SimpleDateFormat("yyyyMM").format(new Date());
            ArrayList<SettingData> settingRows = preferences.getAll();
            if(settingRows.size() != 0) {
                if(settingRows.get(0).drawMonth != month) {
                    settingRows.get(0).drawMonth = month;
                    preferences.update(settingRows.get(0));
                }
            }
            // The drawer opens even when no settings row exists to record the month, so it then
            // opens on every start.
            drawerLayout.openDrawer(GravityCompat.START);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }


        ImageView imageView = findViewById(R.id.imageView_email);
        imageView.setOnClickListener(new ClickHandler(6, this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // 이 toggle만 제거
        if (drawerToggle != null) {
            // Removing this toggle leaves the new one created by the next onStart as the only
            // listener.
            drawerLayout.removeDrawerListener(drawerToggle);
        }
    }
}
