/*
 * Supplies leaf items and a list type string for given category list parameters.
 */
package com.mathworks.helpsearch.categories;

interface CategoryLeafItemRetriever<T extends CategoryLeafItem> {
    Iterable<T> getLeafItems(CategoryListParameters parameters);

    String getListTypeString(CategoryListParameters parameters);
}
