/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.Comparator;

/**
 * Higher score first; equal scores keep the order of the hits.
 */
public class SearchResultScoreComparator implements Comparator<SearchResult> {
    @Override
    public int compare(SearchResult result1, SearchResult result2) {
        return Float.compare(result2.getScore(), result1.getScore());
    }
}
