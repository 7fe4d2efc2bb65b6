/*
 * Declares one method that builds SettingsData from a JSON object, using the given helper for
 * time, and may throw JSONException.
 */
package transform;

import app.perf.CompatHelper;

import org.json.JSONException;
import org.json.JSONObject;

import settings.SettingsData;

/**
 * Reads settings from their JSON form.
 */
public interface SettingsParser {
    SettingsData parseSettings(CompatHelper timeProvider, JSONObject json) throws JSONException;
}
