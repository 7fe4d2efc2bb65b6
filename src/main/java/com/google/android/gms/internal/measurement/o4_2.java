package com.google.android.gms.internal.measurement;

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
 * text builder. d_3 is the brightness override state: -1 nothing saved, 4 saved and overridden,
 * 5 restored, 3 busy (ForegroundAppMonitor does not stop the service then).
 */
public final class o4_2 {
    public static int d_3 = -1;
    /**
     * The saved Settings.System.SCREEN_BRIGHTNESS_MODE.
     */
    public static int e = -1;
    /**
     * The saved brightness in percent.
     */
    public static int f = -1;
    /**
     * The saved screen-off timeout in ms; only FloatingViewService.setScreenLockTimeout uses it.
     */
    public static int g = -1;
    /**
     * The saved brightness as 0-255, so T writes back the exact value.
     */
    private static int brightness = -1;

    public static void f0(Context context, CharSequence text) {
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void g0(Context context, CharSequence text) {
        if (context != null)
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Saves the brightness mode and level once; later calls keep the first saved values until T.
     */
    public static void a(Context context) {
        if (d_3 != 4) {
            ContentResolver resolver = context.getContentResolver();
            e = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
            f = brightness * 100 / 255;
            d_3 = 4;
        }
    }

    /**
     * Switches to manual brightness at percent (0-100); nothing happens without WRITE_SETTINGS.
     */
    public static void U(Context context, int percent) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
        } catch (SecurityException ex) {
            ex.toString();
        }
    }

    /**
     * Writes back what a saved, if anything, and marks it restored (5).
     */
    public static void T(Context context) {
        if (d_3 == 4) {
            try {
                ContentResolver resolver = context.getContentResolver();
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, e);
            } catch (SecurityException ex) {
                ex.toString();
            }
            d_3 = 5;
        }
    }

    /**
     * A new random header index; the header listener adds the page to it.
     */
    public static int q() {
        return new Random().nextInt(100);
    }

    /**
     * An intro word that starts transparent, placed by align relative to rel.
     */
    public static Text B(String text, Paint paint, int size, int color, int align, Text rel) {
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
