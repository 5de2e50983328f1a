/*
 * Works out where the search index and its lock file live, using a SearchConfig: the index is a
 * subdirectory of the doc set directory, and the lock file sits inside that index directory. Each
 * lock method asks the config on every call, so when locking is off they report success, or an
 * unlocked state, without touching the file system.
 */
package com.mathworks.helpsearch;

import java.io.File;
import java.io.IOException;

public class SearchDirectory {
    private static final String LOCK_FILE_NAME = "indexlock";
    private static final String SEARCH_INDEX_DIR = "helpsearch";

    private SearchConfig fConfig;
    public SearchDirectory(SearchConfig config) {
        fConfig = config;
    }
    
    public File getDocSetDir() { return fConfig.getDocSetDirectory(); }

    public File getIndexDir() {
        File docSetDir = getDocSetDir();
        return new File(docSetDir, SEARCH_INDEX_DIR);
    }

    private File getLockFile() {
        File indexDir = getIndexDir();
        return new File(indexDir, LOCK_FILE_NAME);
    }

    public boolean createLock() throws IOException {
        if (fConfig.getUseLocks()) {
            File lockFile = getLockFile();
            // An existing lock file counts as success, so a repeated call does not fail just
            // because createNewFile returns false.
            return lockFile.exists() || lockFile.createNewFile();
        } else {
            return true;
        }
    }

    public boolean removeLock() throws IOException {
        if (fConfig.getUseLocks()) {
            File lockFile = getLockFile();
            // A lock file that is already absent counts as removed.
            return !lockFile.exists() || lockFile.delete();
        } else {
            return true;
        }
    }

    public boolean isLocked() {
        if (fConfig.getUseLocks()) {
            File lockFile = getLockFile();
            return lockFile.exists();
        } else {
            return false;
        }
    }
}
