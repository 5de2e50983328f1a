/*
 * Keeps products in insertion order in memory. Each product is also indexed under three keys for
 * direct lookup: query string, index value and help location. The set also holds a fixed content
 * format and language. addProduct is the only way to fill it. The lookup methods read the three
 * maps and return null for keys that were never added.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SimpleDocumentationSet implements ProductResolver, DocumentationSet {

    private final List<DocProduct> fProducts;
    private final Map<String, DocProduct> fProductsByIndexString;
    private final Map<String, DocProduct> fProductsByFacetString;
    private final Map<String, DocProduct> fProductsByHelpLocation;

    private final ContentFormat fFormat;
    private final DocLanguage fLanguage;

    public SimpleDocumentationSet(ContentFormat format, DocLanguage language) {
        fProducts = new LinkedList<DocProduct>();
        fProductsByIndexString = new HashMap<String, DocProduct>();
        fProductsByFacetString = new HashMap<String, DocProduct>();
        fProductsByHelpLocation = new HashMap<String, DocProduct>();
        
        fFormat = format;
        fLanguage = language;
    }
    
    /**
     * All three maps are updated on every add. If two products share a key, the later one wins
     * that lookup only, while both stay in the product list.
     */
    public void addProduct(DocProduct product) {
        fProducts.add(product);
        
        fProductsByFacetString.put(product.getQueryStringValue(), product);
        fProductsByIndexString.put(product.getIndexValue(), product);
        fProductsByHelpLocation.put(product.getHelpLocation(), product);
    }
    
    @Override
    public List<DocProduct> getAllProducts() {
        // Returns a read-only view backed by the live list. Products added later appear in it, and
        // attempts to modify it throw UnsupportedOperationException.
        return Collections.unmodifiableList(fProducts);
    }
    
    @Override
    public DocProduct getProductByIndexString(String indexString) {
        return fProductsByIndexString.get(indexString);
    }

    @Override
    public DocProduct getProductByFacetString(String facetString) {
        return fProductsByFacetString.get(facetString);
    }

    @Override
    public DocProduct getProductByHelpLocation(String helpLocation) {
        return fProductsByHelpLocation.get(helpLocation);
    }

    @Override
    public ContentFormat getFormat() {
        return fFormat;
    }

    @Override
    public DocLanguage getLanguage() {
        return fLanguage;
    }
    
}
