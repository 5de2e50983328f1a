/*
 * Visitor with one callback per doc set item kind, each returning T, dispatched through the item's
 * accept method.
 */
package com.mathworks.helpsearch.product;

public interface DocSetItemVisitor<T> {

    T visitDocProduct(final DocProduct product);

    T visitDocAddOn(final DocAddOn addOn);

    T visitDocCustomToolbox(final DocCustomToolbox customToolbox);

}
