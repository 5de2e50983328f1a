/*
 * Finds the example pages that list a given supporting file. Each lookup creates a search engine
 * from the configuration and doc set, and searches the supporting-files field for the given text.
 * A collector adapts every hit into an ExamplePage, and the engine's index is closed once the
 * search ends, whether it succeeds or fails.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SimpleSearchExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExampleSupportingFileRegistry {
    private final SearchConfig fSearchConfig;
    private final DocumentationSet fDocSet;

    public ExampleSupportingFileRegistry(final SearchConfig searchConfig, final DocumentationSet docSet) {
        fSearchConfig = searchConfig;
        fDocSet = docSet;
    }

    public Collection<ExamplePage> getExamplesForSupportingFile(String supportingFile) throws SearchException, IOException {
        // The search is limited to the analyzed SUPPORTING_FILES field, so it matches pages whose
        // supporting-file entries contain the given text.
        SearchExpression expr = new SimpleSearchExpression(supportingFile);
        expr.addSearchField(ExampleSearchField.SUPPORTING_FILES);
        ExamplePageCollector collector = new ExamplePageCollector();
        // A new engine is created for every call and closed before returning, so no engine state
        // is kept between lookups.
        SearchEngine searchEngine = getSearchEngine();
        try {
            searchEngine.search(new SearchCriteria(expr), collector);
            return collector.getExamplePages();
        } finally {
            searchEngine.closeIndex();
        }
    }

    /**
     * Overridable, so a subclass can supply a different engine; the caller closes whatever is
     * returned.
     */
    protected SearchEngine getSearchEngine() {
        return DocSearchEngineFactory.createSearchEngine(fSearchConfig, fDocSet);
    }

    class ExamplePageCollector implements SearchResultCollector {
        /**
         * As an inner class, each collector shares the registry's doc set through its adapter.
         */
        private final SearchResultAdapter<ExamplePage> iAdapter = new ExampleSearchResultAdapter(fDocSet);
        private final List<ExamplePage> iExamplePages = new ArrayList<>();

        public void examineResult(final SearchResult searchResult) {
            iExamplePages.add(iAdapter.adaptResult(searchResult));
        }

        public void resultsComplete() {
            // nothing to do
        }

        private List<ExamplePage> getExamplePages() {
            // Returns the collector's own mutable list, in the order the engine delivered the
            // hits.
            return iExamplePages;
        }
    }
}
