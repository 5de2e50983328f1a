/*
 * Filters reference entries by block kind. Only plain blocks and Simscape blocks carry a filter
 * item, so while any selection is active every other entity type is excluded. Under single select,
 * an entry passes when its block type is one of those selected.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

class BlockTypeFilter extends AbstractNavigationFilter<ReferenceData, RefEntityType>
{
    BlockTypeFilter(Collection<RefEntityType> selectedItems)
    {
        super("blocktype", selectedItems, NavigationFilter.SelectionType.SINGLE_SELECT);
    }

    @Override
    public Collection<RefEntityType> getFilterItemsForLeafItem(ReferenceData leafItem)
    {
        RefEntityType type = leafItem.getRefEntity().getType();
        if (type == RefEntityType.BLOCK || type == RefEntityType.SIMSCAPE_BLOCK) {
            return Collections.singletonList(type);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public String getFilterItemKey(RefEntityType filterItem)
    {
        // The filter item's key is the entity type's index value.
        return filterItem.getIndexValue();
    }

    @Override
    protected <V> Map<RefEntityType, V> createFilterCountMap()
    {
        // EnumMap keyed by the entity type enum keeps counts in declaration order.
        return new EnumMap<RefEntityType, V>(RefEntityType.class);
    }
}
