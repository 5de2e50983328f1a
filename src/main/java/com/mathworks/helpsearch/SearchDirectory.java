/*
 * Manages a marker file named "indexlock" in the configured index directory; the file's existence
 * alone is the lock. When the config turns locks off, create and remove report success and
 * isLocked reports false without touching the disk.
 */
package com.mathworks.helpsearch;

import java.io.File;
import java.io.IOException;

public class SearchDirectory {
    private static final String LOCK_FILE_NAME = "indexlock";

    private SearchConfig fConfig;

    public SearchDirectory(SearchConfig config) {
        fConfig = config;
    }

    public File getIndexDir() {
        return fConfig.getIndexDirectory();
    }

    private File getLockFile() {
        final File indexDir = getIndexDir();
        return new File(indexDir, LOCK_FILE_NAME);
    }

    public boolean createLock() throws IOException {
        if (fConfig.getUseLocks()) {
            final File lockFile = getLockFile();
            // An existing file counts as success, so a second call does not fail.
            return lockFile.exists() || lockFile.createNewFile();
        } else {
            return true;
        }
    }

    public boolean removeLock() throws IOException {
        if (fConfig.getUseLocks()) {
            final File lockFile = getLockFile();
            // A file that is already gone counts as removed.
            return !lockFile.exists() || lockFile.delete();
        } else {
            return true;
        }
    }

    public boolean isLocked() {
        if (fConfig.getUseLocks()) {
            final File lockFile = getLockFile();
            return lockFile.exists();
        } else {
            return false;
        }
    }
}
