/*
 * Contract for items placed in categories: doc set, unique id, category paths.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.List;

public interface CategoryLeafItem
{

    DocSetItem getDocSetItem();

    String getUniqueId();

    List<CategoryPath> getCategoryPaths();
}
