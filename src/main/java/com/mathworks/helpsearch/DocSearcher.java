/*
 * Contract for one documentation search: run it, page through adapted results by start and count,
 * read facet results, add product filters and clean up; the search steps may throw
 * SearchException.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;

import java.util.List;

public interface DocSearcher {
    void doSearch() throws SearchException;

    void cleanup() throws SearchException;

    SearchResults<DocumentationSearchResult> getSearchResults(int start, int count) throws SearchException;

    List<DocFacetResults> getFacetResults();

    void addProductFilter(ProductFilter filter);

    SearchEngine getSearchEngine();
}
