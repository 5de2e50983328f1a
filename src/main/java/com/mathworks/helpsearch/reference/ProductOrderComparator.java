package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.ProductNameComparator;

import java.util.Comparator;

/**
 * A {@link Comparator} which orders instances of {@link ReferenceData} according to their owning
 * products.
 */
public class ProductOrderComparator implements Comparator<ReferenceData> {
    /**
     * One comparator instance is reused for every comparison.
     */
    private final Comparator<DocProduct> fProdComparator = new ProductNameComparator();

    public int compare(ReferenceData data1, ReferenceData data2) {
        // Ordering of products, including any null product, is left entirely to
        // ProductNameComparator.
        return fProdComparator.compare(data1.getProduct(), data2.getProduct());
    }
}
