package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.analysis.MetaDataIndexDocumentIterator;
import com.mathworks.helpsearch.csh.MapFileIndexDocumentIterator;
import com.mathworks.helpsearch.csh.TopicMapFileIndexDocumentIterator;
import com.mathworks.helpsearch.highlightexpand.HighlightExpandIndexDocumentIterator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteDocumentIterator;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;

import java.io.IOException;

/**
 * Indexes a single doc set item. It builds the document builder, the indexer and the page
 * iterator, then hands them to ProductIndexer.
 */
public class DocumentationIndexer<T extends SearchField> {

    private final IndexerConfig fConfig;
    private final DocSetItem fDocSetItem;
    private final HtmlToDomAdapter fDomAdapter;
    private final IndexerType<T> fIndexerType;

    /**
     * Creates an indexer for the given doc set item.
     *
     * @param config
     *            indexer configuration
     * @param docSetItem
     *            item defining the doc set to index
     * @param domAdapter
     *            adapter for turning HTML content into a DOM object
     * @param indexerType
     *            a type specifying how to build both indexer and documents
     */
    public DocumentationIndexer(final IndexerConfig config,
                                final DocSetItem docSetItem,
                                final HtmlToDomAdapter domAdapter,
                                final IndexerType<T> indexerType) throws IllegalArgumentException {

        fConfig = config;
        fDocSetItem = docSetItem;
        fDomAdapter = domAdapter;
        fIndexerType = indexerType;

    }

    public void index() throws IOException {
        // Progress banner, one per doc set.
        System.out.println("***** Indexing " + fDocSetItem.getDisplayName() + " *****");
        final IndexDocumentBuilder<T> indexDocBuilder = fIndexerType.createIndexDocumentBuilder(fDocSetItem);
        // Always asks for the indexer with create set to true.
        final Indexer indexer = fIndexerType.createIndexer(fDocSetItem, true);
        final IndexDocumentIterator docIterator =
                new DocSearchIndexDocumentIterator<T>(fConfig, fDocSetItem, fDomAdapter, indexDocBuilder);
        final ProductIndexer prodIndexer = new ProductIndexer(indexer, docIterator);
        prodIndexer.index();
        // The metadata document, which names the stemmer, is added to the new index.
        new ProductIndexer(fIndexerType.createIndexer(fDocSetItem, false), new MetaDataIndexDocumentIterator()).index();
        final DocLanguage language = fDocSetItem.getDocSet().getLanguage();
        // A product's context-sensitive help entries (its .map files and topicmaps.loc) are added
        // to the same index, where the CSH retriever reads them.
        if (fDocSetItem instanceof DocProduct) {
            final DocProduct product = (DocProduct) fDocSetItem;
            new ProductIndexer(fIndexerType.createIndexer(product, false),
                    new MapFileIndexDocumentIterator(fConfig.getDocRoot(), product, language)).index();
            new ProductIndexer(fIndexerType.createIndexer(product, false),
                    new TopicMapFileIndexDocumentIterator(fConfig.getDocRoot(), product, language)).index();
        }
        // Then the item's release notes, and last the word groups that analysing pages and notes collected.
        new ProductIndexer(fIndexerType.createIndexer(fDocSetItem, false), new ReleaseNoteDocumentIterator(
                fConfig.getDocRoot(), fDocSetItem, language, fDomAdapter)).index();
        new ProductIndexer(fIndexerType.createIndexer(fDocSetItem, false), new HighlightExpandIndexDocumentIterator()).index();
    }
}
