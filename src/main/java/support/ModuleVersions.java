/*
 * Declares two queries, for the local and the remote version of a module; the remote query can be
 * forced to staging.
 */
package support;

import android.content.Context;

/**
 * The versions of a module that are available; 0 means none.
 */
public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
