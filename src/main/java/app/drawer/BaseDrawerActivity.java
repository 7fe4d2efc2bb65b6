package app.drawer;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.internal.measurement.o4_2;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import ui.ClickHandler;
import ui.CompatActivity;
import ui.DrawerToggle;
import ui.NavigationDelegate;

import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base for activities with a navigation drawer; the toggle is rebuilt on every start and unhooked
 * on every stop.
 */
public abstract class BaseDrawerActivity extends CompatActivity {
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
            drawerToggle.toggle();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onStart, so drawerToggle has already been built here.
        super.onPostCreate(savedInstanceState);
        // 안전하게 상태 동기화 (8388611 = Gravity.START)
        DrawerLayout layout = drawerToggle.drawerLayout;
        View drawer = layout.d(8388611);
        // A missing start-edge view counts as closed, so the slider goes to 1.0 only when the view
        // exists and m reports true.
        drawerToggle.setPosition((drawer != null ? DrawerLayout.m(drawer) : false) ? 1.0F : 0.0F);
        View drawer2 = layout.d(8388611);
        // The same check picks the description, so it always matches the slider position set just
        // above.
        int descRes = (drawer2 != null ? DrawerLayout.m(drawer2) : false) ? drawerToggle.closeDescRes : drawerToggle.openDescRes;
        NavigationDelegate delegate = drawerToggle.delegate;
        if (!drawerToggle.warnedNoIndicator && !delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            // Setting the flag limits the warning to once for this toggle.
            drawerToggle.warnedNoIndicator = true;
        }
        delegate.setUpIndicator(drawerToggle.slider, descRes);
    }

    @Override
    public void onStart() {
        super.onStart();
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(this, drawerLayout);
        if (drawerLayout.D == null)
            drawerLayout.D = new ArrayList();
        // Each start adds a new toggle, and onStop removes that same instance, so toggles do not
        // pile up across restarts.
        drawerLayout.D.add(drawerToggle);
        drawerLayout.setScaleX(1.0f);
        drawerLayout.setScaleY(1.0f);
        SettingsPrefs sp = MainActivity.instance.settings;
        // Stays 0 when there are no settings rows or the stored month is empty, which makes the
        // gap large and forces the check below.
        long last_month = 0;
        ArrayList<SettingData> table = sp.getAll();
        if(table.size() != 0) {
            if (!"".equals(table.get(0).checkedMonth))
                last_month = Long.parseLong(table.get(0).checkedMonth);
        }

        // yyyyMM read as a number grows with each month, so a later month gives a gap of at least
        // 1 and the same month gives 0.
        String cur_month = new SimpleDateFormat("yyyyMM").format(new Date());
        // parseLong throws NumberFormatException if the text is not all digits.
        long cur_month_long = (long) Long.parseLong(cur_month);
        long gap = cur_month_long - last_month;
        if(gap >= 1) {    // 한달에 한번씩 체크
            SettingsPrefs sp2 = MainActivity.instance.settings;
            String str = new SimpleDateFormat("yyyyMM").format(new Date());
            ArrayList<SettingData> table2 = sp2.getAll();
            if(table2.size() != 0) {
                if(table2.get(0).checkedMonth != str) {
                    table2.get(0).checkedMonth = str;
                    sp2.update(table2.get(0));
                }
            }
            drawerLayout.q();
        }

        o4_2 actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.W(true);
            actionBar.X();
            actionBar.Y();
            actionBar.Z();
            actionBar.c0();
        }


        ImageView imageView = findViewById(R.id.imageView_email);
        imageView.setOnClickListener(new ClickHandler(6, this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // 이 toggle만 제거
        if (drawerToggle != null) {
            if (drawerLayout.D != null)
                drawerLayout.D.remove(drawerToggle);
        }
    }
}
