/*
 * Builds a Lucene search engine over the on-disk index named by the configuration and forwards
 * each SearchEngine call to it unchanged. Construction does all the setup: it checks the index
 * directory lock, opens a file-system index location and pairs it with the analyzer from
 * DocSearchEngineFactory. Open, search, suggest, spell-check and close all go straight to that one
 * wrapped engine.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchSuggestions;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneSearchEngine;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;

/**
 * Wrapper for a documentation search engine; this mostly serves to set up the correct analyzer settings for search
 * operations on Doc Center documentation.
 */
public class DocumentationSearchEngine implements SearchEngine {
    private final SearchEngine fEngine;

    public DocumentationSearchEngine(SearchConfig config, DocumentationSet docSet) {
        fEngine = createSearchEngine(config, docSet);
    }

    private static SearchEngine createSearchEngine(SearchConfig config, DocumentationSet docSet) {
        final SearchDirectory directory = new SearchDirectory(config);
        // A locked index directory yields null here, leaving fEngine null for the life of this
        // object.
        if (directory.isLocked()) {
            return null;
        }
        final File indexDir = directory.getIndexDir();
        final IndexLocation location = new FileSystemIndexLocation(indexDir, false);
        // Only body, search title and summary are passed as the fields the engine searches;
        // stored-only fields such as the display title are not among them.
        final Collection<DocumentationSearchField> fields =
                EnumSet.of(DocumentationSearchField.BODY, DocumentationSearchField.TITLE_SEARCH, DocumentationSearchField.SUMMARY);

        // The analyzer depends on both the configuration and the documentation set, so two sets
        // with the same configuration can be searched with different analyzers.
        final Analyzer docCenterAnalyzer = DocSearchEngineFactory.createSearchAnalyzer(config, docSet);

        return new LuceneSearchEngine(docCenterAnalyzer, fields, new IndexLocation[]{location});
    }

    /**
     * {@inheritDoc}
     */
    public void openIndex() throws IOException {
        fEngine.openIndex();
    }

    /**
     * {@inheritDoc}
     */
    public void search(SearchCriteria criteria, SearchResultCollector... collectors) throws SearchException {
        fEngine.search(criteria, collectors);
    }

    /**
     * {@inheritDoc}
     */
    public SearchSuggestions suggest(SearchField field, String partialText, int maxSuggestions) throws SearchException {
        return fEngine.suggest(field, partialText, maxSuggestions);
    }

    /**
     * {@inheritDoc}
     */
    public List<String> spellCheck(String text, int maxSuggestions, SearchField field) throws SearchException {
        return fEngine.spellCheck(text, maxSuggestions, field);
    }

    /**
     * {@inheritDoc}
     */
    public void closeIndex() throws IOException {
        fEngine.closeIndex();
    }
}
