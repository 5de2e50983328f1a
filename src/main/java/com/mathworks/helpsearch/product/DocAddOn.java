package com.mathworks.helpsearch.product;

/**
 * Interface for doc add-ons. Add-ons are additional collections of documentation that belong to a
 * parent product.
 * 
 * DocAddOn is a type of {@link DocSetItem}.
 */
public interface DocAddOn extends DocSetItem {

    /**
     * Get the product this add-on is associated with.
     * 
     * @return the associated {@link DocProduct}
     */
    DocProduct getParentProduct();

    @Override
    default DocSetItemType getDocSetItemType() {
        return DocSetItemType.ADD_ON;
    }

    @Override
    default <T> T accept(DocSetItemVisitor<T> visitor) {
        return visitor.visitDocAddOn(this);
    }

}
