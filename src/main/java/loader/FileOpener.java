/*
 * Declares a three-step contract: getStreamClass names the type, openFileDescriptor opens a File
 * as that type, and closeFileDescriptor takes the same object back to close it.
 */
package loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a file as the stream type it names, and closes what it opened.
 */
public interface FileOpener {
    Class getStreamClass();

    Object openFileDescriptor(File file) throws FileNotFoundException;

    void closeFileDescriptor(Object o) throws IOException;
}
