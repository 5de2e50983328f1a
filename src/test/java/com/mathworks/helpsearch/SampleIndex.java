/*
 * Builds and describes the on-disk indexes the tests search. The static index methods make one
 * folder per product short name, running DocumentationIndexer once per product with a config that
 * holds only that product's folder. They then return a config that lists every folder, so a single
 * engine from DocSearchEngineFactory reads them all together. Instances are the IndexerConfig that
 * both the indexer and the engine factory read. The doc root comes from the classpath resource
 * index/docroot.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.DocumentationIndexer;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.SearchResultAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import host.JsoupHtmlToDomAdapter;

/**
 * The tests' index configuration: the products of a doc root, each indexed into its own folder
 * under one indexes folder, searched together. The search tests' sample is products proda and
 * prodb of index/docroot.
 */
public class SampleIndex implements IndexerConfig {
    /**
     * Each name is used both as a product short name and as the folder name under the indexes
     * folder.
     */
    public static final String[] SHORT_NAMES = {"proda", "prodb"};

    private final File fDocRoot;
    /**
     * Holds one folder per short name, in argument order. getIndexDirectory returns the first one,
     * so it needs at least one name.
     */
    private final List<File> fIndexDirs = new ArrayList<File>();

    public SampleIndex(File docRoot, File indexes, String... shortNames) {
        fDocRoot = docRoot;
        for (String shortName : shortNames) {
            fIndexDirs.add(new File(indexes, shortName));
        }
    }

    /**
     * Indexes the products, adding to the doc set those it does not hold yet, and answers the
     * config that searches them all.
     */
    public static SampleIndex index(SimpleDocumentationSet docSet, File docRoot, File indexes, String... shortNames) throws Exception {
        for (String shortName : shortNames) {
            DocProduct product = docSet.getProductByShortName(shortName);
            // A product already in the doc set is reused, so indexing again into the same set adds
            // no duplicate. Otherwise a product titled "Product " plus the short name is added.
            if (product == null) {
                product = new SimpleDocProduct(docSet, shortName, "Product " + shortName, shortName);
                docSet.addProduct(product);
            }
            // This per-product config has one folder, so getIndexDirectory points the indexer at
            // that product's folder only.
            final SampleIndex config = new SampleIndex(docRoot, indexes, shortName);
            new DocumentationIndexer<DocumentationSearchField>(config, product, new JsoupHtmlToDomAdapter(),
                new DocSearchIndexerType(config, SearchLanguage.ENGLISH)).index();
        }
        return new SampleIndex(docRoot, indexes, shortNames);
    }

    /**
     * Indexes the search tests' sample under the folder and answers its doc set.
     */
    public static SimpleDocumentationSet index(File indexes) throws Exception {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        // The returned config is dropped; createSearchEngine later rebuilds one from the same
        // folder and SHORT_NAMES.
        index(docSet, sampleDocRoot(), indexes, SHORT_NAMES);
        return docSet;
    }

    public static SearchEngine createSearchEngine(File indexes, SimpleDocumentationSet docSet) {
        return DocSearchEngineFactory.createSearchEngine(new SampleIndex(sampleDocRoot(), indexes, SHORT_NAMES), docSet);
    }

    public static File sampleDocRoot() {
        try {
            // A missing resource makes getResource return null, so toURI throws; that error, like
            // a bad URI, comes back as an IllegalStateException.
            return new File(SampleIndex.class.getResource("index/docroot").toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hits of the expression over these indexes as the adapter gives them, sorted.
     */
    public List<String> search(DocumentationSet docSet, SearchExpression expression, SearchResultAdapter<String> adapter) throws Exception {
        final SearchEngine engine = DocSearchEngineFactory.createSearchEngine(this, docSet);
        final ListSearchResultCollector<String> collector = ListSearchResultCollector.createCollector(adapter);
        try {
            // closeIndex runs in the finally block even when the search throws. The collector is
            // read only after the engine is closed.
            engine.search(new SearchCriteria(expression), collector);
        } finally {
            engine.closeIndex();
        }
        final List<String> found = new ArrayList<String>();
        // Reads every collected hit, from 0 to getNumResults. The sort makes the list independent
        // of ranking order.
        for (String hit : collector.getResults(0, collector.getNumResults())) {
            found.add(hit);
        }
        Collections.sort(found);
        return found;
    }

    public File getIndexDirectory() {
        return fIndexDirs.get(0);
    }

    public Collection<File> getIndexDirectories() {
        return fIndexDirs;
    }

    public boolean getUseLocks() {
        return true;
    }

    public File getDocRoot() {
        return fDocRoot;
    }

    public File getHelpLocation(DocSetItem item) {
        // Resolves the item's help location against the doc root as a file path.
        return item.getHelpLocation().buildHelpPath(getDocRoot(), new FileHelpPathBuilder());
    }

    public LocalizedFileLocator getFileLocator() {
        // Files are located for the US locale.
        return new LocaleFileLocator(Locale.US);
    }
}
