package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.CategoryFacetFilter;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetResult;
import com.mathworks.search.facet.FacetResultCollector;
import com.mathworks.search.facet.SimpleFacetResultCollector;

import java.util.List;

/**
 * Delegates collection to a collector sorted by result count and built on a CategoryFacetFilter.
 * When collection completes, it reports the filter's ancestor as the helper's selected category.
 */
public class CategoryFacetCollector implements FacetResultCollector<ResultCategory> {
    private final FacetSearchHelper<ResultCategory> fHelper;
    private final CategoryFacetFilter fFilter; // Needed to access the ancestor info later
    private final FacetResultCollector<ResultCategory> fBaseCollector; // Decorator
    private final String fSelectedCategory;
    private final CategoryLabelRetriever fLabelRetriever;

    /**
     * Without a label retriever, a selected category that no hit holds is not reported.
     */
    public CategoryFacetCollector(final FacetSearchHelper<ResultCategory> helper, final String selectedCategory) {
        this(helper, selectedCategory, null);
    }

    public CategoryFacetCollector(final FacetSearchHelper<ResultCategory> helper, final String selectedCategory,
                                  final CategoryLabelRetriever labelRetriever) {
        fHelper = helper;
        fSelectedCategory = selectedCategory;
        fLabelRetriever = labelRetriever;
        fFilter = new CategoryFacetFilter(selectedCategory);

        fBaseCollector = (FacetResultCollector) SimpleFacetResultCollector.createSortByResultCountCollector(fFilter);
    }

    @Override
    public List<FacetResult<ResultCategory>> getResults() {
        return fBaseCollector.getResults();
    }

    @Override
    public void examineResult(final SearchResult result) throws SearchException {
        fBaseCollector.examineResult(result);
    }

    @Override
    public void resultsComplete() {
        // The selected ancestor category is taken from the filter rather than from the collector.
        fBaseCollector.resultsComplete();
        // This runs after the base collector completes, so the filter has seen every examined
        // result before its ancestor is read.
        ResultCategory selected = fFilter.getAncestor();
        // With no hit to read the selected category from, its label is looked up in the index.
        if (selected == null && fSelectedCategory != null && fLabelRetriever != null) {
            selected = new ResultCategory(null, fLabelRetriever.getFacetLabel(fSelectedCategory), null, fSelectedCategory);
        }
        fHelper.setSelectedFacet(selected);
    }
}
