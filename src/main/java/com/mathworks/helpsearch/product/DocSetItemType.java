package com.mathworks.helpsearch.product;

/**
 * The kinds of doc set item.
 */
public enum DocSetItemType {
    PRODUCT, ADD_ON, CUSTOM_TOOLBOX
}
