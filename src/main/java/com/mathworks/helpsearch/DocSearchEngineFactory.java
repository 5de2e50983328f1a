/*
 * Builds a Lucene search engine over all configured index folders, querying only the body,
 * search-title and summary fields with the doc-center analyzer for the doc set's language. It
 * returns null instead when the index directory is locked, so callers must check the result.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneSearchEngine;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;

public class DocSearchEngineFactory {
    public static SearchEngine createSearchEngine(SearchConfig config, DocumentationSet docSet) {
        SearchDirectory directory = new SearchDirectory(config);
        // Only the main directory from getIndexDirectory is checked for the lock; with locks
        // disabled this never returns null.
        if (directory.isLocked()) {
            return null;
        }

        final List<IndexLocation> locations = new ArrayList<IndexLocation>();
        for (final File indexDir : config.getIndexDirectories()) {
            // Folders are added in the order getIndexDirectories gives them.
            locations.add(new FileSystemIndexLocation(indexDir, false));
        }
        final Collection<DocumentationSearchField> fields =
                EnumSet.of(DocumentationSearchField.BODY, DocumentationSearchField.TITLE_SEARCH,
                           DocumentationSearchField.SUMMARY);
        // This is the search-side analyzer; indexing uses the same chain over the index analyzer
        // for the same language.
        final IndexLocation[] locationArray = locations.toArray(new IndexLocation[locations.size()]);
        final Analyzer docCenterAnalyzer = createSearchAnalyzer(config, docSet);

        return new LuceneSearchEngine(docCenterAnalyzer, fields, locationArray);
    }

    /**
     * The doc-center analysis over the search analyzer of the doc set's language.
     */
    static Analyzer createSearchAnalyzer(final SearchConfig config, final DocumentationSet docSet) {
        // A new MWAnalyzer is made on each call, and the config is passed on to the doc-center
        // analyzer.
        final SearchLanguage language = docSet.getLanguage().getSearchLanguage();
        return IndexUtils.createDocCenterAnalyzer(new MWAnalyzer(language).getSearchAnalyzer(), language, config);
    }
}
