/*
 * Renders the app to images rather than asserting anything. It builds MainActivity with native
 * graphics on a 411 by 891 dp screen, lets the intro run and saves one picture. It then closes the
 * drawer, lists every visible text and saves a second picture. save and print both start from the
 * window's decor view, so they cover the whole screen, drawer included.
 */
package com.obvario.gamebatterysaver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (README: mvn test -Dtest=StartApp): launches MainActivity,
 * lets the intro play (target/start-intro.png), closes the drawer, prints the texts the screen
 * shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twelve seconds of looper time lets the delayed intro finish before the first picture is
        // taken.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        save(root, "target/start-intro.png");
        // The drawer opens once a month with the intro; close it to show the main screen.
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        print(root);
        save(root, "target/start.png");
    }

    private static void save(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws FileNotFoundException. The quality argument has no effect on
        // lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden and
        // gone parts print nothing; empty texts are skipped as well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
