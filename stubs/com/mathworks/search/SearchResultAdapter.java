/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Turns a raw hit into the caller's result type; null drops the hit.
 */
public interface SearchResultAdapter<T> {
    T adaptResult(SearchResult result);
}
