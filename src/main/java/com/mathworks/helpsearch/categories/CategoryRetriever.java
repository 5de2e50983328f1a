/*
 * Fetches list-page results for a given set of category list parameters.
 */
package com.mathworks.helpsearch.categories;

import java.io.IOException;

interface CategoryRetriever<T extends CategoryLeafItem> {
    ListPageResults<T> getCategoryItems(CategoryListParameters params) throws IOException;
}
