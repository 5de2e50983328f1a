/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Receives the hits of a search one by one.
 */
public interface SearchResultCollector {
    void examineResult(SearchResult result) throws SearchException;

    void resultsComplete();
}
