/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.facet;

import com.mathworks.search.SearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts each distinct value a filter gives for the hits, and sorts the counts once the search is
 * complete: by the values' natural order, by count, or by a comparator of the values.
 */
public class SimpleFacetResultCollector<T> implements FacetResultCollector<T> {
    private final FacetFilter<T> fFilter;
    private final Comparator<FacetResult<T>> fOrder;
    private final Map<T, FacetResult<T>> fCounts = new LinkedHashMap<T, FacetResult<T>>();
    private final List<FacetResult<T>> fResults = new ArrayList<FacetResult<T>>();

    private SimpleFacetResultCollector(FacetFilter<T> filter, Comparator<FacetResult<T>> order) {
        fFilter = filter;
        fOrder = order;
    }

    /**
     * Values that are Comparable come in their natural order, others in the order first seen.
     */
    @SuppressWarnings("unchecked")
    public static <T> SimpleFacetResultCollector<T> createCollector(FacetFilter<T> filter) {
        return new SimpleFacetResultCollector<T>(filter, (a, b) ->
            a.getCategory() instanceof Comparable ?
                ((Comparable<Object>) a.getCategory()).compareTo(b.getCategory()) : 0);
    }

    public static <T> SimpleFacetResultCollector<T> createSortByResultCountCollector(FacetFilter<T> filter) {
        return new SimpleFacetResultCollector<T>(filter, (a, b) -> b.getNumResults() - a.getNumResults());
    }

    public static <T> SimpleFacetResultCollector<T> createFacetComparatorCollector(FacetFilter<T> filter,
                                                                                   Comparator<? super T> comparator) {
        return new SimpleFacetResultCollector<T>(filter, (a, b) -> comparator.compare(a.getCategory(), b.getCategory()));
    }

    @Override
    public void examineResult(SearchResult result) {
        final Collection<T> values = fFilter.determineFacet(result);
        if (values == null) {
            return;
        }
        for (T value : new LinkedHashSet<T>(values)) {
            if (value != null) {
                fCounts.computeIfAbsent(value, FacetResult::new).increment();
            }
        }
    }

    @Override
    public void resultsComplete() {
        fResults.clear();
        fResults.addAll(fCounts.values());
        fResults.sort(fOrder);
    }

    @Override
    public List<FacetResult<T>> getResults() {
        return fResults;
    }
}
