package com.mathworks.helpsearch;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

/**
 * Gives the index location and says whether a lock file guards the index.
 */
public interface SearchConfig {
    File getIndexDirectory();

    /**
     * All the index folders searched together; by default the index directory alone.
     */
    default Collection<File> getIndexDirectories() {
        return Collections.singletonList(getIndexDirectory());
    }

    boolean getUseLocks();
}
