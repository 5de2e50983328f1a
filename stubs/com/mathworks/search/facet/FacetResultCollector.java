/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.facet;

import com.mathworks.search.SearchResultCollector;

import java.util.List;

/**
 * Counts facet values over the hits of a search.
 */
public interface FacetResultCollector<T> extends SearchResultCollector {
    List<FacetResult<T>> getResults();
}
