/*
 * Collection of leaf items that also tests an item's category membership.
 */
package com.mathworks.helpsearch.categories;

import java.util.Collection;

interface CategoryLeafItemCollection<T extends CategoryLeafItem> extends Collection<T>
{
    boolean isIncludedInCategory(T leafItem);

}
