package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.product.DocSetItem;

/**
 * A doc set item that search results can be faceted by, such as a product.
 */
public interface FacetableDocSetItem extends DocSetItem, Facetable {
}
