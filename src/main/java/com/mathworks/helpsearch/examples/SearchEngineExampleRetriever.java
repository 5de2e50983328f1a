/*
 * Runs a request's search expression on an engine supplied by the caller and adapts each hit into
 * an ExamplePage. The engine is not closed here, so its lifetime stays with the caller. The hits
 * arrive in engine order, and they are re-sorted only when the request supplies a comparator.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchEngineExampleRetriever implements ExampleRetriever<List<ExamplePage>> {
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;

    public SearchEngineExampleRetriever(final SearchEngine searchEngine, final DocumentationSet docSet) {
        fSearchEngine = searchEngine;
        fDocSet = docSet;
    }

    /**
     * Throws whatever SearchException the engine raises, and any runtime exception from adapting a
     * result.
     */
    public List<ExamplePage> getExamples(final ExampleRequest request) throws SearchException {
        final SearchExpression expr = request.buildSearchExpression();
        final ExamplePageCollector collector = new ExamplePageCollector();
        fSearchEngine.search(new SearchCriteria(expr), collector);
        final List<ExamplePage> examples = collector.getExamples();
        // getComparator() is called twice, so a request should return the same comparator each
        // time.
        if (request.getComparator() != null) {
            // The collector's list is read-only, so it is copied before sorting. List.sort is
            // stable, so pages that compare equal keep the engine's order.
            final List<ExamplePage> sortedExamples = new ArrayList<>(examples);
            sortedExamples.sort(request.getComparator());
            return sortedExamples;
        }
        return examples;
    }

    private class ExamplePageCollector implements SearchResultCollector {
        private final List<ExamplePage> iExamples = new ArrayList<>();
        private final SearchResultAdapter<ExamplePage> iAdapter = new ExampleSearchResultAdapter(fDocSet);

        public void examineResult(SearchResult searchResult) {
            iExamples.add(iAdapter.adaptResult(searchResult));
        }

        public void resultsComplete() {
            // nothing to do
        }

        private List<ExamplePage> getExamples() {
            // A read-only view keeps callers from changing the collected list, which is why
            // sorting needs a copy.
            return Collections.unmodifiableList(iExamples);
        }
    }
}
