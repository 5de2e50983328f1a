/*
 * Supplies the documentation set directory and whether index locking is used.
 */
package com.mathworks.helpsearch;

import java.io.File;

public interface SearchConfig {
    File getDocSetDirectory();
    boolean getUseLocks();
}
