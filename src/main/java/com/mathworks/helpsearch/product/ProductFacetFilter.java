/*
 * Maps a search result to its product facet by reading the result's product field and resolving
 * that value through the doc set.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.facets.FacetableDocSetItem;
import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductFacetFilter implements FacetFilter<FacetableDocSetItem> {

    private final DocumentationSet fDocSet;

    public ProductFacetFilter(final DocumentationSet docSet) {
        fDocSet = docSet;
    }

    /**
     * Returns a one-element list holding the resolved product, or an empty list when the doc set
     * resolves no product for that value.
     */
    public Collection<FacetableDocSetItem> determineFacet(final SearchResult result) {
        final String prodString = result.getFieldValue(DocumentationSearchField.PRODUCT.getFieldName());
        final DocProduct product = fDocSet.getProductByIndexString(prodString);
        if (product != null) {
            final List<FacetableDocSetItem> prods = new LinkedList<FacetableDocSetItem>();
            prods.add(product);
            return prods;
        }
        return Collections.emptyList();
    }

}
