/*
 * Doc set item for an add-on, exposing its parent product and legal name.
 */
package com.mathworks.helpsearch.product;

public interface DocAddOn extends DocSetItem
{
    DocProduct getParentProduct();

    String getLegalName();
}
