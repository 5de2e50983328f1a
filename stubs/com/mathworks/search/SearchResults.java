/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A window of adapted results out of all the hits of a search. getResult takes an index counted
 * from the first hit, not from the window.
 */
public class SearchResults<T> implements Iterable<T> {
    private final int fStart;
    private final List<T> fResults;
    private final int fFullResultCount;

    public SearchResults(int start, List<T> results, int fullResultCount) {
        fStart = start;
        fResults = new ArrayList<T>(results);
        fFullResultCount = fullResultCount;
    }

    public int getStart() {
        return fStart;
    }

    public int getNumIncluded() {
        return fResults.size();
    }

    public int getFullResultCount() {
        return fFullResultCount;
    }

    public T getResult(int index) {
        return fResults.get(index - fStart);
    }

    @Override
    public Iterator<T> iterator() {
        return fResults.iterator();
    }
}
