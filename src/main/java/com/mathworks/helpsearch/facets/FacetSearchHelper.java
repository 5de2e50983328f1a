/*
 * Pairs one facet's DocFacetResults with the optional collector and expression a search uses for
 * that facet. Any collector passed in is wrapped. When the search calls resultsComplete, the
 * wrapper copies its results into the DocFacetResults, so they become readable through getResults;
 * before that, the results list stays null.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.facet.FacetResult;
import com.mathworks.search.facet.FacetResultCollector;

import java.util.LinkedList;
import java.util.List;

public class FacetSearchHelper<T extends Facetable> {
    private final DocFacetResults fResults;
    private FacetResultCollector<T> fCollector;
    private SearchExpression fExpression;

    FacetSearchHelper(final DocFacet facet) {
        fResults = new DocFacetResults(facet);
    }

    public DocFacet getFacet() {
        return fResults.getFacetType();
    }

    public DocFacetResults getResults() {
        return fResults;
    }

    /**
     * Stores a wrapper around the given collector; getCollector returns the wrapper, not the
     * argument.
     */
    void setCollector(final FacetResultCollector<T> collector) {
        fCollector = new FacetCollectorWrapper(collector);
    }

    /**
     * Null when no collector was set, as for a TYPE or PRODUCT facet built with a selection.
     */
    public SearchResultCollector getCollector() {
        return fCollector;
    }

    void setExpression(final SearchExpression expression) {
        fExpression = expression;
    }

    public SearchExpression getExpression() {
        return fExpression;
    }

    /** Internal, records the selected facet in the results */
    void setSelectedFacet(final T selectedFacet) {
        fResults.setSelectedFacet(selectedFacet);
    }

    private class FacetCollectorWrapper implements FacetResultCollector<T> {
        private final FacetResultCollector<T> iBaseCollector;

        private FacetCollectorWrapper(final FacetResultCollector<T> baseCollector) {
            iBaseCollector = baseCollector;
        }

        public List<FacetResult<T>> getResults() {
            return iBaseCollector.getResults();
        }

        public void examineResult(final SearchResult result) throws SearchException {
            iBaseCollector.examineResult(result);
        }

        /**
         * Delegates first so the base collector finishes its own work before its results are
         * copied.
         */
        public void resultsComplete() {
            iBaseCollector.resultsComplete();

            // A List<FacetResult<T>> can't be passed where a List<FacetResult<? extends Facetable>>
            // is expected, so the results are copied into a new list for the DocFacetResults object.
            final List<FacetResult<T>> results = getResults();
            final List<FacetResult<? extends Facetable>> adaptedResults = new LinkedList<FacetResult<? extends Facetable>>(results);
            fResults.setResults(adaptedResults);
        }
    }
}
