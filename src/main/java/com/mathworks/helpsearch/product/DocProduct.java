package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.facets.FacetableDocSetItem;

import java.util.Collection;

/**
 * Interface for doc products. Doc products are the top-level grouping facets in documentation.
 * Products may have zero or more {@link DocAddOn}s.
 * 
 * DocProduct is a type of {@link DocSetItem} and {@link Facetable}.
 */
public interface DocProduct extends FacetableDocSetItem {

    /**
     * Get the product's add-ons.
     * 
     * @return a collection of the product's add-ons, or an empty {@link Collection}
     */
    Collection<DocAddOn> getDocAddOns();

    /**
     * @return the add-on of this product with the given short name, or null
     */
    default DocAddOn getAddOnByShortName(String shortName) {
        return getDocSet().getDocAddOnByProductAndShortName(this, shortName);
    }

    @Override
    default DocSetItemType getDocSetItemType() {
        return DocSetItemType.PRODUCT;
    }

    @Override
    default <T> T accept(DocSetItemVisitor<T> visitor) {
        return visitor.visitDocProduct(this);
    }

}
