/*
 * Keeps the given ConfigStore and starts with an empty providers map; the context argument is not
 * stored.
 */
package registry;

import android.content.Context;

import config.ConfigStore;

import java.util.HashMap;

public final class ProviderRegistry {
    public final HashMap providers = new HashMap();
    public final ConfigStore configStore;

    public ProviderRegistry(Context context, ConfigStore configStore) {
        this.configStore = configStore;
    }
}
