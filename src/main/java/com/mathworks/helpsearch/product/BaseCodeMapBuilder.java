package com.mathworks.helpsearch.product;

/**
 * Fills the base code map of a doc set once all its products are added.
 */
public interface BaseCodeMapBuilder {
    void populateBaseCodeMap(DocumentationSet docSet);
}
