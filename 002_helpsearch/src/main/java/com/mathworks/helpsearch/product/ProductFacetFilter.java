/*
 * Puts each search result into a product facet. It reads the result's PRODUCT field and looks that
 * string up through the documentation set's index-string lookup. The returned list always holds
 * exactly one element, which may be null if the lookup finds no product.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetFilter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ProductFacetFilter implements FacetFilter<DocProduct> {

    private final DocumentationSet fDocSet;
    
    public ProductFacetFilter(DocumentationSet docSet) {
        fDocSet = docSet;
    }

    @Override
    public Collection<DocProduct> determineFacet(SearchResult result) {
        String prodString = result.getFieldValue(DocumentationSearchField.PRODUCT.getFieldName());
        DocProduct product = fDocSet.getProductByIndexString(prodString);
        
        List<DocProduct> prods = new LinkedList<DocProduct>();
        prods.add(product);
        
        return prods;
    }
    
}
