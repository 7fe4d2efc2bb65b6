/*
 * Declares one conversion that takes a loaded resource and load options and returns another
 * resource.
 */
package transcode;

import engine.LoadedResource;

import options.LoadOptions;

/**
 * Turns one loaded resource into another.
 */
public interface Transcoder {
    LoadedResource readBytes(LoadedResource resource, LoadOptions options);
}
