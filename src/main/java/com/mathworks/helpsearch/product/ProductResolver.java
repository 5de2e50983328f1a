package com.mathworks.helpsearch.product;

/**
 * Simple interface for resolving products by a String that identifies them.
 */
public interface ProductResolver {
    /**
     * Obtain a product by the string used in the index to identify it. The method by which these
     * values are constructed may be quite arbitrary from implementation to implementation.
     * Therefore, implementers may resolve products based on an identification string however they
     * so desire.
     * 
     * @param productIndexString the string used to identify the product within or related to an
     * index
     * @return the product corresponding to the provided string, or null
     */
    DocProduct getProductByIndexString(String productIndexString);
}
