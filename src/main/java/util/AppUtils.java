/*
 * Groups static helpers with the process-wide brightness state. saveBrightness snapshots the
 * system brightness mode and level once and sets state 4. setManualBrightness can then change them
 * any number of times. restoreBrightness writes the snapshot back and sets state 5, after which
 * another save takes a fresh snapshot. The toast helpers skip a null context, and the header and
 * intro helpers share no state.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.provider.Settings;
import android.widget.Toast;

import java.util.Random;

import su.levenetc.android.textsurface.Text;
import su.levenetc.android.textsurface.TextBuilder;

/**
 * App helpers: toasts, the saved brightness and screen-off timeout, the header index and the intro
 * text builder. brightnessState is the brightness override state: -1 nothing saved, 4 saved and
 * overridden, 5 restored, 3 busy (ForegroundAppMonitor does not stop the service then).
 */
public final class AppUtils {
    public static int brightnessState = -1;
    /**
     * The saved Settings.System.SCREEN_BRIGHTNESS_MODE.
     */
    public static int originalBrightnessMode = -1;
    /**
     * The saved brightness in percent.
     */
    public static int originalBrightnessPercent = -1;
    /**
     * The saved screen-off timeout in ms; only FloatingViewService.setScreenLockTimeout uses it.
     */
    public static int originalScreenOffTimeout = -1;
    /**
     * The saved brightness as 0-255, so restoreBrightness writes back the exact value.
     */
    private static int originalBrightnessLevel = -1;

    /**
     * A null context is skipped silently instead of being passed to Toast.makeText.
     */
    public static void showToast(Context context, CharSequence text) {
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Saves the brightness mode and level once; later calls keep the first saved values until restoreBrightness.
     */
    public static void saveBrightness(Context context) {
        if (brightnessState != 4) {
            ContentResolver resolver = context.getContentResolver();
            // These defaults apply when a setting is absent: manual mode and full level 255.
            originalBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            originalBrightnessLevel = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
            // For example, level 128 gives 12800 / 255 = 50 percent, truncated.
            originalBrightnessPercent = originalBrightnessLevel * 100 / 255;
            brightnessState = 4;
        }
    }

    /**
     * Switches to manual brightness at percent (0-100); nothing happens without WRITE_SETTINGS.
     */
    public static void setManualBrightness(Context context, int percent) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Integer math truncates: 50 percent gives 12750 / 100 = 127, so a level of 128 cannot
            // be rebuilt from its percent.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
        } catch (SecurityException ex) {
            // Without WRITE_SETTINGS, the SecurityException is caught here, and callers get no
            // sign that nothing changed.
            ex.toString();
        }
    }

    /**
     * Writes back what saveBrightness saved, if anything, and marks it restored (5).
     */
    public static void restoreBrightness(Context context) {
        if (brightnessState == 4) {
            try {
                ContentResolver resolver = context.getContentResolver();
                // The level is written before the mode, so it is already in place when a saved
                // automatic mode comes back.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, originalBrightnessLevel);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessMode);
            } catch (SecurityException ex) {
                ex.toString();
            }
            // State 5 is set even when the writes failed, so a later restore does nothing until
            // saveBrightness runs again.
            brightnessState = 5;
        }
    }

    /**
     * A new random header index; the header listener adds the page to it.
     */
    public static int randomHeaderIndex() {
        // Values are 0-99; HeaderDesignListener only uses whether the index plus the page is even.
        return new Random().nextInt(100);
    }

    /**
     * An intro word that starts transparent, placed by align relative to rel.
     */
    public static Text introText(String text, Paint paint, int size, int color, int align, Text rel) {
        // Alpha 0 keeps the word invisible until its alpha is raised.
        return TextBuilder
                .create(text)
                .setPaint(paint)
                .setSize(size)
                .setAlpha(0)
                .setColor(color)
                .setPosition(align, rel)
                .build();
    }
}
