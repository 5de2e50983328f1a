/*
 * Forwards searching, paging, cleanup, product filters and engine access unchanged to the wrapped
 * searcher. Only getFacetResults reshapes data. When the wrapped facets include a category list,
 * the product list is replaced in place by a new category list, and the original category list is
 * dropped. In the new list, each category and the selection are paired with the selected product
 * through NestedFacetAdapter. When there is no category list, the wrapped results are returned as
 * they are.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.facets.NestedFacetAdapter;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchIndexException;
import com.mathworks.search.SearchResults;
import com.mathworks.search.facet.FacetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another <code>DocSearcher</code> to change the category facets to be nested within
 * the currently-applied product facet.
 */
public class NestedFacetsDocSearcher implements DocSearcher {
    
    private final DocSearcher fRealSearcher;
    
    public NestedFacetsDocSearcher(final DocSearcher realSearcher) {
        fRealSearcher = realSearcher;
    }

    public void doSearch() throws SearchException, SearchIndexException {
        fRealSearcher.doSearch();
    }

    public void cleanup() throws SearchException {
        fRealSearcher.cleanup();
    }

    public SearchResults<DocumentationSearchResult> getSearchResults(final int start,
            final int num) throws SearchException {
        return fRealSearcher.getSearchResults(start, num);
    }
    
    public List<DocFacetResults> getFacetResults() {
        final List<DocFacetResults> realResults = fRealSearcher.getFacetResults();
        final DocFacetResults categoryResults = getCategoryResults(realResults);
        if (categoryResults == null) {
            return realResults;
        }

        final List<DocFacetResults> adjustedResults = new ArrayList<DocFacetResults>();
        for (final DocFacetResults facetResults : realResults) {
            switch (facetResults.getFacetType()) {
                case PRODUCT:
                    // Falls through into the CATEGORY case on purpose, so the original product
                    // list is left out and only the nested list takes its position. If there is a
                    // category list but no product list, the output has no category list at all.
                    adjustedResults.add(nestCategoryResults(facetResults, categoryResults));
                case CATEGORY:
                    // Remove category-only list
                    break;
                default:
                    adjustedResults.add(facetResults);
            }
        }
        return adjustedResults;
    }

    static private DocFacetResults getCategoryResults(
            final List<DocFacetResults> allResults) {
        for (final DocFacetResults facetResults : allResults) {
            if (facetResults.getFacetType() == DocFacet.CATEGORY) {
                return facetResults;
            }
        }
        return null;
    }
    
    static private DocFacetResults nestCategoryResults(
            final DocFacetResults productResults,
            final DocFacetResults categoryResults) {
        final DocFacetResults results =
            new DocFacetResults<Facetable>(DocFacet.CATEGORY);

        final Facetable selectedCategory = categoryResults.getSelectedFacet();
        final Facetable selectedProduct = productResults.getSelectedFacet();
        // With no category chosen, the selected product itself becomes the selection of the nested
        // list. Otherwise, the selection is the chosen category paired with that product.
        if (selectedCategory == null) {
            results.setSelectedFacet(selectedProduct);
        } else {
            results.setSelectedFacet(new NestedFacetAdapter(selectedCategory,
                    selectedProduct));
        }
        results.setResults(wrapCategoryResults(categoryResults, selectedProduct));
        return results;
    }

    static private List<FacetResult> wrapCategoryResults(
            final DocFacetResults categoryResults,
            final Facetable product) {
        final List<FacetResult> realResults = categoryResults.getResults();
        final List<FacetResult> wrappedResults =
                new ArrayList<FacetResult>(realResults.size());
        for (final FacetResult realResult : realResults) {
            // Each category is wrapped together with the selected product, and the hit count of
            // the original result is kept.
            final NestedFacetAdapter adapter =
                    new NestedFacetAdapter((Facetable)realResult.getCategory(), product);
            final FacetResult wrappedResult =
                new WrappedFacetResult<Facetable>(adapter, realResult.getNumResults());
            wrappedResults.add(wrappedResult);
        }
        return wrappedResults;
    }
    
    /**
     * The superclass constructor takes only the facet, so this subclass holds the count separately
     * and reports it through getNumResults.
     */
    static private class WrappedFacetResult<T> extends FacetResult<T> {
        private final int iNumResults;
        public WrappedFacetResult(final T facet, final int numResults) {
            super(facet);
            iNumResults = numResults;
        }
        @Override
        public int getNumResults() {
            return iNumResults;
        }
    }

    public void addProductFilter(ProductFilter filter) {
        fRealSearcher.addProductFilter(filter);
    }

    public SearchEngine getSearchEngine() {
        return fRealSearcher.getSearchEngine();
    }
}
