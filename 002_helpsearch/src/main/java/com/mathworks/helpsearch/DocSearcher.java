package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;

import java.util.List;

/**
 * Runs a documentation search, then exposes its results by page and as facet groups.
 */
public interface DocSearcher {
    /**
     * Perform a searcher operation.
     *
     * @throws SearchException if an error occurs during the search
     */
    public void doSearch() throws SearchException;

    /**
     * Can fail with a SearchException, just as doSearch can.
     */
    public void cleanup() throws SearchException;

    /**
     * Gets a page of search results
     *
     * @param page      The page to get
     * @param perPage   The number of results to get per page
     * @return The {@code SearchResults} for the given page
     * @throws SearchException if an error occurs accessing the index during the search
     */
    public SearchResults<DocumentationSearchResult> getSearchResults(int page, int perPage) throws SearchException;

    public List<DocFacetResults> getFacetResults();
}
