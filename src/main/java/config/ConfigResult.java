package config;

/**
 * The result given to a ConfigListener. Only the type is used.
 */
public final class ConfigResult {
}
