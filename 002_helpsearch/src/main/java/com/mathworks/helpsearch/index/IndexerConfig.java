/*
 * Search configuration that also supplies the directory of content to index.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.SearchConfig;

import java.io.File;

public interface IndexerConfig extends SearchConfig {
    File getContentDirectory();
}
