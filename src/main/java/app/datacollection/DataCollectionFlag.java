/*
 * Works out once, at construction, whether Firebase data collection is on by default, and keeps
 * the answer in a final field. A value stored in the shared preferences file named after the given
 * package wins. Without it, the app manifest's meta-data entry with the same key is read. True is
 * used whenever neither source gives a value.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** Reads the Firebase data collection default flag. */
public final class DataCollectionFlag {
    public final boolean dataCollectionEnabled;

    public DataCollectionFlag(Context context, String packageName) {
        // From API 24 the preferences come from device-protected storage, so the lookup works
        // before the user first unlocks the device; older releases use the given context as is.
        Context storageContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ContextCompat.createDeviceProtectedStorageContext(context) : context;
        SharedPreferences sharedPreferences =
                storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + packageName, Context.MODE_PRIVATE);
        boolean enabled = true;
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = storageContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(
                                    storageContext.getPackageName(), PackageManager.GET_META_DATA);
                    // A missing meta-data bundle, a missing key or an unknown package name each
                    // leave enabled at true.
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        enabled = applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled") ? applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled") : true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore; default to true
            }
        }

        dataCollectionEnabled = enabled;
    }

}
