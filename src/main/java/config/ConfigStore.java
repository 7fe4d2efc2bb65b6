package config;

/**
 * The store behind a ProviderRegistry. Only the type is used.
 */
public interface ConfigStore {
}
