/*
 * Declares one decision method that takes a context, a module id and a version source and returns
 * a ModuleSelection.
 */
package support;

import android.content.Context;

import selection.ModuleSelection;

/**
 * Picks the local or the remote version of a module.
 */
public interface ModulePolicy {
    ModuleSelection resolveVersionStatus(Context context, String moduleId, ModuleVersions versions);
}
