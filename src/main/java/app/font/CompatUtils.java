/*
 * Static helpers for staging font data, grouping layout widgets, searching sorted arrays, loading
 * drawables and checking the platform API level, plus shared constants. A font is typically staged
 * by reserving a unique file with createTempFontFile and then filling it with copyResourceToFile
 * or copyStreamToFile; mapFontFile instead maps a content URI read-only. linkWidgetTarget puts a
 * widget into a WidgetCluster, merging clusters, and asks each of the widget's anchors to pull in
 * dependents. Two static states are shared across calls: the useFrameworkFallback flag used by
 * loadCompatDrawable, and the instant-app cache kept by isInstantApp under the class lock.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.widget.EdgeEffect;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;

import app.flag.BooleanState;
import app.grouping.WidgetCluster;
import app.internal.Marker;
import app.widgets.GuideWidget;
import app.widgets.LayoutWidget;
import app.widgets.WidgetContainer;

public abstract class CompatUtils {
    public static final Marker SEALED = new Marker("SEALED", 3);

    /**
     * Starts true; loadCompatDrawable sets it to false for good once AppCompat classes fail to
     * load, so later calls go straight to ResourcesCompat.
     */
    public static volatile boolean useFrameworkFallback = true;

    /**
     * Cached answer for isInstantApp, valid only while applicationContext is the very instance the
     * caller's context resolves to.
     */
    public static Boolean instantAppCache;
    public static Context applicationContext;

    /**
     * Returns null when there is no cache directory or when none of the 100 candidate names could
     * be created.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids keep concurrent callers apart, e.g. pid 812 and tid 9 give
        // ".font812-9-0" through ".font812-9-99".
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        for (int i = 0; i < 100; i++) {
            File candidate = new File(cacheDir, prefix + i);

            try {
                // createNewFile fails if the name already exists, so a returned file was created
                // by this call; an IOException just moves on to the next index.
                if (candidate.createNewFile()) {
                    return candidate;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Maps the whole content read-only, or returns null when the resolver gives no descriptor or
     * any IOException occurs.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();

        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // The mapping outlives the channel and descriptor closed by the try blocks, so the
                // returned buffer stays usable.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Orientation 0 uses horizontalGroup and the left and right anchors; any other value uses the
     * vertical fields and the top, baseline and bottom anchors. -1 means the widget has no group
     * yet. Returns the cluster the widget ends up in.
     */
    public static WidgetCluster linkWidgetTarget(LayoutWidget widget, int orientation, ArrayList<WidgetCluster> definedWidgets, WidgetCluster currentWidgetGroup) {
        int anchor;
        if (orientation == 0) {
            anchor = widget.horizontalGroup;
        } else {
            anchor = widget.verticalGroup;
        }
        // A group id equal to the current cluster's means the widget is already linked, so the
        // next branch returns at once.
        if (anchor != -1 && (currentWidgetGroup == null || anchor != currentWidgetGroup.id)) {
            // The widget already belongs to another group: merge the current group into it
            for (int i = 0; i < definedWidgets.size(); i++) {
                WidgetCluster widgetGroup = definedWidgets.get(i);
                if (widgetGroup.id == anchor) {
                    if (currentWidgetGroup != null) {
                        // The current cluster's members are moved into the widget's existing
                        // cluster, and the emptied one is removed from the list.
                        currentWidgetGroup.moveTo(orientation, widgetGroup);
                        definedWidgets.remove(currentWidgetGroup);
                    }
                    currentWidgetGroup = widgetGroup;
                    break;
                }
            }
        } else if (anchor != -1) {
            return currentWidgetGroup;
        }
        if (currentWidgetGroup == null) {
            // With no cluster yet, a container reuses the first matching cluster of its first
            // child that has a group in this orientation.
            if (widget instanceof WidgetContainer) {
                WidgetContainer chain = (WidgetContainer) widget;
                int childGroup = -1;
                for (int i = 0; i < chain.childCount; i++) {
                    LayoutWidget child = chain.children[i];
                    if (orientation == 0 && child.horizontalGroup != -1) {
                        childGroup = child.horizontalGroup;
                        break;
                    }
                    if (orientation == 1 && child.verticalGroup != -1) {
                        childGroup = child.verticalGroup;
                        break;
                    }
                }
                if (childGroup != -1) {
                    for (int j = 0; j < definedWidgets.size(); j++) {
                        WidgetCluster group = definedWidgets.get(j);
                        if (group.id == childGroup) {
                            currentWidgetGroup = group;
                            break;
                        }
                    }
                }
            }
            if (currentWidgetGroup == null) {
                // A fresh cluster is made only when no existing one was found.
                currentWidgetGroup = new WidgetCluster(orientation);
            }
            definedWidgets.add(currentWidgetGroup);
        }
        ArrayList widgets = currentWidgetGroup.widgets;
        boolean added;
        // Only a newly added widget records the group id and walks its anchors, so a widget
        // already in the cluster is not walked again.
        if (widgets.contains(widget)) {
            added = false;
        } else {
            widgets.add(widget);
            added = true;
        }
        if (added) {
            if (widget instanceof GuideWidget) {
                GuideWidget helper = (GuideWidget) widget;

                // A guide's own anchor is walked in the opposite orientation of the guide, e.g. a
                // guide with orientation 0 walks with 1.
                helper.anchor.findDependents(helper.orientation == 0 ? 1 : 0, currentWidgetGroup, definedWidgets);
            }
            // The anchor variable is reused here to hold the cluster id written back into the
            // widget.
            anchor = currentWidgetGroup.id;
            if (orientation == 0) {
                widget.horizontalGroup = anchor;
                widget.leftAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
                widget.rightAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
            } else {
                widget.verticalGroup = anchor;
                widget.topAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
                widget.baselineAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
                widget.bottomAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
            }
            widget.centerAnchor.findDependents(orientation, currentWidgetGroup, definedWidgets);
        }
        return currentWidgetGroup;
    }

    /**
     * Only the first size entries are searched, and they must be ascending. Returns a
     * matching index, or ~insertionPoint when absent, e.g. 5 in {1, 3, 7} gives ~2 = -3. The
     * unsigned shift keeps the midpoint right even if l + h overflows.
     */
    public static int binarySearchLongs(long[] a, int size, long base) {
        int l = 0;
        int h = size - 1;

        while (l <= h) {
            int m = l + h >>> 1;

            if (a[m] < base)
                l = m + 1;
            else if (a[m] > base)
                h = m - 1;
            else
                return m;
        }
        return ~l;
    }

    /**
     * Same contract as binarySearchLongs, with the size first and the array last; size 0 returns
     * ~0 = -1.
     */
    public static int binarySearchInts(int size, int base, int[] a) {
        int l = 0;
        int h = size - 1;

        while (l <= h) {
            // Addition binds tighter than >>>, so this is (l + h) >>> 1.
            int m = l + h >>> 1;

            if (a[m] < base)
                l = m + 1;
            else if (a[m] > base)
                h = m - 1;
            else
                return m;
        }
        return ~l;
    }

    /**
     * Does nothing for null and swallows an IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                return;
            }
        }
    }

    /**
     * Overwrites the file rather than appending. The input stream is left open for the caller to
     * close. Returns false, after logging, when opening or writing fails.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed for this thread only during the copy; the finally block restores
        // the previous policy even on failure.
        StrictMode.ThreadPolicy currentThreadPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            for (; ; ) {
                int readLen = inputStream.read(buffer);
                if (readLen == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException ex) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + ex.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(currentThreadPolicy);
        }
    }

    /**
     * The resource stream is always closed here. A missing id throws Resources.NotFoundException
     * out of this method, since only IOException is handled below.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream resourceInputStream = null;
        try {
            resourceInputStream = resources.openRawResource(id);
            return copyStreamToFile(file, resourceInputStream);
        } finally {
            closeQuietly(resourceInputStream);
        }
    }

    /**
     * Synchronized so the two cache fields change together.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();
        if (applicationContext != null && instantAppCache != null && applicationContext == appContext) {
            return instantAppCache.booleanValue();
        }
        // Cleared first so that, if the query throws, the next call finds no cached value and asks
        // again.
        instantAppCache = null;

        // PackageManager.isInstantApp() exists only from API 26.
        Boolean instantAppCheckBool = appContext.getPackageManager().isInstantApp();
        instantAppCache = instantAppCheckBool;
        applicationContext = appContext;
        return instantAppCheckBool;
    }

    public static boolean isTiramisuOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        // Only API 32 reaches the codename check below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2) {
            return false;
        }

        String codeName = Build.VERSION.CODENAME;
        // A release build reports "REL" and is rejected. A preview codename is accepted when it
        // sorts at or after "TIRAMISU" in uppercase, e.g. "Tiramisu" compares equal and gives
        // true.
        return !"REL".equals(codeName) &&
                codeName.toUpperCase(Locale.ROOT).compareTo("Tiramisu".toUpperCase(Locale.ROOT)) >= 0;
    }

    /**
     * AppCompatResources is tried while useFrameworkFallback is set. An IllegalStateException is
     * rethrown when both contexts share a package, otherwise ContextCompat answers. A
     * NotFoundException or a disabled fallback falls through to ResourcesCompat, using the app
     * context's theme when none is given.
     */
    public static Drawable loadCompatDrawable(Context context, Context applicationCtx, int resId, Resources.Theme theme) {
        try {
            if (useFrameworkFallback) {
                return AppCompatResources.getDrawable(theme != null ? new ContextThemeWrapper(applicationCtx, theme) : applicationCtx, resId);
            }
        } catch (NoClassDefFoundError nc) {
            // A missing AppCompat class disables that path and falls through to ResourcesCompat.
            useFrameworkFallback = false;
        } catch (IllegalStateException is) {
            if (context.getPackageName().equals(applicationCtx.getPackageName())) {
                throw is;
            }

            return ContextCompat.getDrawable(applicationCtx, resId);
        } catch (Resources.NotFoundException ignored) {
        }
        // A NotFoundException also lands here, so ResourcesCompat gets a second try with the app
        // context's theme.
        if (theme == null) {
            theme = applicationCtx.getTheme();
        }
        Resources r = applicationCtx.getResources();

        return ResourcesCompat.getDrawable(r, resId, theme);
    }

    /**
     * Shared zero-length arrays, so callers need not allocate a new empty array each time.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    public static final Marker COMPLETING_ALREADY = new Marker("COMPLETING_ALREADY", 3);
    public static final Marker COMPLETING_WAITING_CHILDREN = new Marker("COMPLETING_WAITING_CHILDREN", 3);
    public static final Marker COMPLETING_RETRY = new Marker("COMPLETING_RETRY", 3);
    public static final Marker TOO_LATE_TO_CANCEL = new Marker("TOO_LATE_TO_CANCEL", 3);

    public static final BooleanState FALSE_BOOLEAN_STATE = new BooleanState(false);
    public static final BooleanState TRUE_BOOLEAN_STATE = new BooleanState(true);

    public static final char[] HEX_DIGITS_UPPER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static final char[] HEX_DIGITS_LOWER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Two uppercase digits per byte, high nibble first.
     */
    public static String bytesToHex(byte[] bytes) {
        int length = bytes.length;

        StringBuilder hexData = new StringBuilder(length + length);
        for (int i = 0; i < length; ++i) {
            // Masking drops the sign extension of negative bytes, e.g. (byte) 0xAF gives indexes
            // 10 and 15, so "AF".
            hexData.append(HEX_DIGITS_UPPER[(bytes[i] & 0xF0) >>> 4])
                    .append(HEX_DIGITS_UPPER[(bytes[i] & 0x0F)]);
        }
        return hexData.toString();
    }

    /**
     * Below API 31 there is no stretch distance, so 0 is reported.
     */
    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return edgeEffect.getDistance();
        }
        return 0f;
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        }
        // Below API 31 the legacy pull is applied and the whole deltaDistance is reported as consumed.
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }

    // ZigZag decoding: maps 0, 1, 2, 3, ... back to 0, -1, 1, -2, ...
    public static long zigZagDecodeLong(long n) {
        // Example: 3 gives (3 >>> 1) ^ -(1) = 1 ^ -1 = -2, and 4 gives 2 ^ 0 = 2.
        return (n >>> 1) ^ -(n & 1);
    }

    public static int zigZagDecodeInt(int n) {
        // Same mapping for int, e.g. 1 gives 0 ^ -1 = -1.
        return (n >>> 1) ^ -(n & 1);
    }

    public static final String[] CONSENT_KEYS = {
            "TcfDataEnabled",
            "GoogleConsent",
            "gdprApplies",
            "EnableAdvertiserConsentMode",
            "PolicyVersion",
            "PurposeConsents",
            "CmpSdkID"
    };

    /**
     * True when i3 is 1 or 2, or 4 with i not 2, or when i4 passes the same test paired with i2,
     * e.g. (2, 0, 4, 0) gives false.
     */
    public static boolean isAnyAllowed(int i, int i2, int i3, int i4) {
        return (i3 == 1 || i3 == 2 || (i3 == 4 && i != 2)) || (i4 == 1 || i4 == 2 || (i4 == 4 && i2 != 2));
    }
}
