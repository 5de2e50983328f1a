/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * An index in a folder.
 */
public class FileSystemIndexLocation implements IndexLocation {
    private final File fDirectory;

    public FileSystemIndexLocation(File directory) {
        fDirectory = directory;
    }

    /**
     * Callers always pass false, which asks for a plain folder index.
     */
    public FileSystemIndexLocation(File directory, boolean inMemory) {
        this(directory);
    }

    @Override
    public File getSearchDirectory() {
        return fDirectory;
    }

    @Override
    public Directory openDirectory() throws IOException {
        return FSDirectory.open(fDirectory);
    }
}
