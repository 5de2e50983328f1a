package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneSearchEngine;

import java.io.File;
import java.util.Collection;
import java.util.EnumSet;

import org.apache.lucene.analysis.Analyzer;

public class DocSearchEngineFactory {
    /**
     * Returns null instead of an engine while the index directory holds a lock file, so callers
     * must check for null.
     */
    public static SearchEngine createSearchEngine(SearchConfig config, DocumentationSet docSet) {
        SearchDirectory directory = new SearchDirectory(config);
        if (directory.isLocked()) {
            return null;
        }

        final File indexDir = directory.getIndexDir();
        final IndexLocation location = new FileSystemIndexLocation(indexDir, false);
        // Only body, search title and summary are searched.
        final Collection<DocumentationSearchField> fields =
                EnumSet.of(DocumentationSearchField.BODY, DocumentationSearchField.TITLE_SEARCH,
                           DocumentationSearchField.SUMMARY);
        // This is the search-side analyzer; indexing uses DocumentationAnalyzer.getIndexAnalyzer
        // for the same language.
        final Analyzer docCenterAnalyzer = DocumentationAnalyzer.getSearchAnalyzer(docSet.getLanguage().getSearchLanguage());

        return new LuceneSearchEngine(docCenterAnalyzer, fields, location);
    }
}
