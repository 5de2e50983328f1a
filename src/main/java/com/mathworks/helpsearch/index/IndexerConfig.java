/*
 * Extends the search configuration with the doc root, per-product help locations and a localized
 * file locator for indexing.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocSetItem;

import java.io.File;

public interface IndexerConfig extends SearchConfig
{
    public File getDocRoot();

    public File getHelpLocation(DocSetItem product);

    public LocalizedFileLocator getFileLocator();
}
