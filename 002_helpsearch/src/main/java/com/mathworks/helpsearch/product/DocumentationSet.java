package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;

import java.util.List;

/**
 * A collection of {@link DocProduct}s
 */
public interface DocumentationSet extends ProductResolver {

    List<DocProduct> getAllProducts();

    /**
     * Looks up by the product's query-string value, as used for facets.
     */
    DocProduct getProductByFacetString(String facetString);

    DocProduct getProductByHelpLocation(String helpLocation);

    /**
     * Reports use the format to decide whether breadcrumb checks apply.
     */
    ContentFormat getFormat();

    /**
     * Get the language for this documentation
     * @return language information
     */
    DocLanguage getLanguage();

}
