package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.facets.Facetable;

import java.util.Collection;

/**
 * Interface for doc products. Doc products are the top-level grouping facets in documentation.
 * Products may have zero or more {@link DocAddOn}s.
 * 
 * DocProduct is a type of {@link DocSetItem} and {@link Facetable}.
 */
public interface DocProduct extends Facetable, DocSetItem {

    /**
     * Get the product's add-ons.
     * 
     * @return a collection of the product's add-ons, or an empty {@link Collection}
     */
    Collection<DocAddOn> getDocAddOns();

}
