/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps every hit, sorts them once the search is complete when given a comparator, and adapts
 * only the window that is asked for.
 */
public class ListSearchResultCollector<T> implements SearchResultCollector {
    private final SearchResultAdapter<T> fAdapter;
    private final Comparator<? super SearchResult> fComparator;
    private final List<SearchResult> fResults = new ArrayList<SearchResult>();

    private ListSearchResultCollector(SearchResultAdapter<T> adapter, Comparator<? super SearchResult> comparator) {
        fAdapter = adapter;
        fComparator = comparator;
    }

    public static <T> ListSearchResultCollector<T> createCollector(SearchResultAdapter<T> adapter) {
        return new ListSearchResultCollector<T>(adapter, null);
    }

    public static <T> ListSearchResultCollector<T> createCollector(SearchResultAdapter<T> adapter,
                                                                   Comparator<? super SearchResult> comparator) {
        return new ListSearchResultCollector<T>(adapter, comparator);
    }

    @Override
    public void examineResult(SearchResult result) {
        fResults.add(result);
    }

    @Override
    public void resultsComplete() {
        if (fComparator != null) {
            fResults.sort(fComparator);
        }
    }

    public int getNumResults() {
        return fResults.size();
    }

    /**
     * The window [start, start + num) of the hits, clamped to the hits there are.
     */
    public SearchResults<T> getResults(int start, int num) throws SearchException {
        final int from = Math.max(0, Math.min(start, fResults.size()));
        final int to = num < 0 ? fResults.size() : (int) Math.min((long) from + num, fResults.size());
        final List<T> window = new ArrayList<T>();
        for (SearchResult result : fResults.subList(from, to)) {
            final T adapted = fAdapter.adaptResult(result);
            if (adapted != null) {
                window.add(adapted);
            }
        }
        return new SearchResults<T>(from, window, fResults.size());
    }
}
