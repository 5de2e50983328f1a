/*
 * Converts a leaf item and its category's leaf item info into a JSON entity.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.json.JsonEntity;

interface CategoryLeafItemJsonAdapter<T> {
    JsonEntity toJson(T leafItem, CategoryLeafItemInfo itemInfo);
}
