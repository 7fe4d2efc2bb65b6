package appinfo;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Static fields are shared by all instances; new ones start with null fields and category -1.
 */
public final class AppInfo {
    public static final AppLabelComparator BY_LABEL = new AppLabelComparator();
    public static PackageManager packageManager = null;
    public static List packageList = null;
    public Drawable icon = null;
    public String label = null;
    public String packageName = null;
    public boolean checked = false;
    public int category = -1;
}
