/*
 * Pairs, for each product, creating an Indexer under an update flag with creating the builder of
 * index documents over fields of type T.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;

import java.io.IOException;

public interface IndexerType<T extends SearchField>
{
    public Indexer createIndexer(final DocSetItem product, final boolean update) throws IOException;

    public IndexDocumentBuilder<T> createIndexDocumentBuilder(final DocSetItem product);
}
