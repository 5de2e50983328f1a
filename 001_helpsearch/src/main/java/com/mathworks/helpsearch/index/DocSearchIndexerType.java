/*
 * Supplies, for each product, an indexer from IndexUtils and a DocCenterIndexDocumentBuilder.
 * createIndexer ignores the product; createIndexDocumentBuilder uses it only to locate the
 * product's resource directory for page popularities, and gives each builder a new
 * DocumentationBooster.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchLanguage;

import java.io.File;
import java.io.IOException;

public class DocSearchIndexerType implements IndexerType<DocumentationSearchField> {

    private final IndexerConfig fConfig;
    private final SearchLanguage fLanguage;

    public DocSearchIndexerType(IndexerConfig config, SearchLanguage language) {
        fConfig = config;
        fLanguage = language;
    }

    public Indexer createIndexer(DocProduct product, boolean create) throws IOException {
        return IndexUtils.createDocCenterIndexer(fLanguage, fConfig, create);
    }

    public IndexDocumentBuilder<DocumentationSearchField> createIndexDocumentBuilder(DocProduct product) {
        final File resDir = IndexUtils.getProductResourceDirectory(fConfig, product, false);
        // With no resource directory, the builder gets null popularities and every page scores 0.
        final PagePopularities popularities = (resDir == null) ? null : new PagePopularities(resDir);
        return new DocCenterIndexDocumentBuilder(popularities, new DocumentationBooster());
    }
}
