/*
 * Declares a single callback through which implementations receive a ConfigResult.
 */
package app.listener;

import config.ConfigResult;

public interface ConfigListener {
    public void onConfigResult(ConfigResult result);
}
