package com.mathworks.helpsearch;

import java.io.File;

/**
 * Gives the index location and says whether a lock file guards the index.
 */
public interface SearchConfig {
    File getIndexDirectory();

    boolean getUseLocks();
}
