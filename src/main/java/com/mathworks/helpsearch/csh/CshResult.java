/*
 * Pairs a product with a path relative to it, as returned by CSH lookups.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.product.DocProduct;

public class CshResult {
    private final DocProduct fProduct;
    private final String fRelPath;

    public CshResult(final DocProduct product, final String relPath) {
        fProduct = product;
        fRelPath = relPath;
    }

    public DocProduct getProduct() { return fProduct; }
    public String getRelativePath() { return fRelPath; }
}
