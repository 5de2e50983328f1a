/*
 * Supplies the doc-center indexer and a per-item document builder for one configuration and search
 * language. The indexer is created by IndexUtils from the language and config. The builder reads
 * the item's page popularities from its resource directory and pairs them with a
 * DocumentationBooster that uses NullPopularity.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.relevance.NullPopularity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class DocSearchIndexerType implements IndexerType
{
    private final IndexerConfig fConfig;
    private final SearchLanguage fLanguage;

    public DocSearchIndexerType(IndexerConfig config, SearchLanguage language)
    {
        super();
        fConfig = config;
        fLanguage = language;
    }

    public Indexer createIndexer(DocSetItem docSetItem, boolean create) throws IOException
    {
        return IndexUtils.createDocCenterIndexer(fLanguage, fConfig, create);
    }

    public IndexDocumentBuilder<? extends SearchField> createIndexDocumentBuilder(DocSetItem docSetItem)
    {
        // With no resource directory, popularities stay null. An IOException while reading them is
        // rethrown as UncheckedIOException, since this method declares no checked exception.
        File resDir = IndexUtils.getProductResourceDirectory(fConfig, docSetItem, false);
        PagePopularities popularities;
        try {
            popularities = (resDir == null) ? null : new PagePopularities(resDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new MultiIndexDocumentBuilder(popularities, new DocumentationBooster(NullPopularity.getInstance(),
                           docSetItem), docSetItem);
    }
}
