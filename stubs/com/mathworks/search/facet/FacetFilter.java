/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.facet;

import com.mathworks.search.SearchResult;

import java.util.Collection;

/**
 * The facet values a hit counts for.
 */
public interface FacetFilter<T> {
    Collection<T> determineFacet(SearchResult result);
}
