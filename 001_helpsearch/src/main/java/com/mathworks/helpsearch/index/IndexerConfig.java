package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocProduct;

import java.io.File;

/**
 * Adds the doc root, per-product help locations and a file locator to the search settings.
 */
public interface IndexerConfig extends SearchConfig
{
    public File getDocRoot();

    public File getHelpLocation(DocProduct product);

    public LocalizedFileLocator getFileLocator();
}
