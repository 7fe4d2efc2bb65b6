/*
 * Declares one callback that sets a MediaMetadataRetriever's data source from an untyped source
 * object.
 */
package media;

import android.media.MediaMetadataRetriever;

/**
 * Points a MediaMetadataRetriever at its source.
 */
public interface RetrieverInitializer {
    void setRetrieverSource(MediaMetadataRetriever retriever, Object source);
}
