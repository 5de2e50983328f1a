package com.mathworks.helpsearch;

import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.DocumentationIndexer;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchLanguage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import host.JsoupHtmlToDomAdapter;

/**
 * The search tests' sample: products proda and prodb of index/docroot, each indexed into its own
 * folder, searched together.
 */
public class SampleIndex implements IndexerConfig {
    public static final String[] SHORT_NAMES = {"proda", "prodb"};

    private final List<File> fIndexDirs = new ArrayList<File>();

    private SampleIndex(File indexes, String... shortNames) {
        for (String shortName : shortNames) {
            fIndexDirs.add(new File(indexes, shortName));
        }
    }

    /**
     * Indexes the sample under the folder and answers the doc set and the engine over it.
     */
    public static SimpleDocumentationSet index(File indexes) throws Exception {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        for (String shortName : SHORT_NAMES) {
            final DocProduct product = new SimpleDocProduct(docSet, shortName, "Product " + shortName, shortName);
            docSet.addProduct(product);
            final SampleIndex config = new SampleIndex(indexes, shortName);
            new DocumentationIndexer<DocumentationSearchField>(config, product, new JsoupHtmlToDomAdapter(),
                new DocSearchIndexerType(config, SearchLanguage.ENGLISH)).index();
        }
        return docSet;
    }

    public static SearchEngine createSearchEngine(File indexes, SimpleDocumentationSet docSet) {
        return DocSearchEngineFactory.createSearchEngine(new SampleIndex(indexes, SHORT_NAMES), docSet);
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
        try {
            return new File(SampleIndex.class.getResource("index/docroot").toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public File getHelpLocation(DocSetItem item) {
        return item.getHelpLocation().buildHelpPath(getDocRoot(), new FileHelpPathBuilder());
    }

    public LocalizedFileLocator getFileLocator() {
        return new LocaleFileLocator(Locale.US);
    }
}
