package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Navigation filter count
 * <p>
 * Counts the number of leaf items for each count item in the navigation filter. If
 * the navigation filter is single-select, an additional count item indicating the
 * number of items not filtered out is included.
 * <p>
 * The state of a leaf item in other filters should be provided when counting an item
 * in the current filter. If the leaf item is excluded by any of the other filters,
 * no counts are updated for that item. If the leaf item is included in all of the
 * other filters but not in this one, it is only counted by single-select filters.
 * 
 */
class NavigationFilterCount<T extends CategoryLeafItem, U> {
    
    /**
     * INCLUDED_IN_ALL passes every filter. INCLUDED_IN_ALL_OTHERS fails only this filter.
     * EXCLUDED_IN_OTHERS fails at least one other filter and is never counted.
     */
    enum FilterState {INCLUDED_IN_ALL, INCLUDED_IN_ALL_OTHERS, EXCLUDED_IN_OTHERS}

    private final NavigationFilter<T, U> fNavigationFilter;
    private final ItemCount fTotalCount;
    private final Map<U, ItemCount> fItemCounts;
    
    NavigationFilterCount(AbstractNavigationFilter<T, U> filter) {
        fNavigationFilter = filter;
        if (filter.getSelectionType() == NavigationFilter.SelectionType.SINGLE_SELECT) {
            // The "all" entry counts as selected only when nothing is selected.
            final boolean allOptionSelected = filter.getSelectedItems().isEmpty();
            fTotalCount = new ItemCount("all", allOptionSelected);
        } else {
            fTotalCount = null;
        }
        // The map comes from the filter, so enum-keyed filters list their counts in enum order.
        fItemCounts = filter.createFilterCountMap();
    }
    
    List<ItemCount> getItems() {
        List<ItemCount> items = new ArrayList<ItemCount>(fItemCounts.values());
        if (fTotalCount != null) {
            // The "all" entry, when present, is always first, ahead of the per-item counts.
            items.add(0, fTotalCount);
        }
        return items;
    }
    
    NavigationFilter<T, U> getFilter() {
        return fNavigationFilter;
    }
    
    boolean isVisible() {
        switch (fNavigationFilter.getSelectionType()) {
            case MULTI_SELECT:
                // A multi-select filter is shown as soon as it has one item.
                return !fItemCounts.isEmpty();
            default:
                // A single-select filter needs at least two distinct items, since choosing between
                // one option and "all" changes nothing.
                return fItemCounts.size() > 1;
        }
    }
    
    void countLeafItem(T leafItem, FilterState filterState) {
        switch (filterState) {
            case INCLUDED_IN_ALL:
                break;
            case INCLUDED_IN_ALL_OTHERS:
                // Single-select still counts items that fail only this filter, so each option
                // shows how many items picking it would give. Multi-select skips them.
                if (fNavigationFilter.getSelectionType() == NavigationFilter.SelectionType.MULTI_SELECT) {
                    return;
                }
                break;
            case EXCLUDED_IN_OTHERS:
                return;
        }
        Collection<U> filterItems = fNavigationFilter.getFilterItemsForLeafItem(leafItem);
        String leafItemId = leafItem.getUniqueId();
        // A leaf item with several filter items adds to each of their counts.
        for (U item : filterItems) {
            getItemCount(item).countLeafItem(leafItemId);
        }
        if (fTotalCount != null) {
            fTotalCount.countLeafItem(leafItemId);
        }
    }
    
    private ItemCount getItemCount(U item) {
        if (fItemCounts.containsKey(item)) {
            return fItemCounts.get(item);
        }
        final String itemKey = fNavigationFilter.getFilterItemKey(item);
        // The selected flag is fixed when the count is first created.
        final ItemCount newCount = new ItemCount(itemKey, fNavigationFilter.getSelectedItems().contains(item));
        fItemCounts.put(item, newCount);
        return newCount;
    }
    
    static class ItemCount {
        private final String iKey;
        private final boolean iSelected;
        /**
         * Counts unique ids, so a leaf item counted twice counts once. Adding "a", "a", "b" gives
         * 2.
         */
        private final Set<String> iUniqueItems = new HashSet<String>();
        
        ItemCount(String key, boolean selected) {
            iKey = key;
            iSelected = selected;
        }
        
        void countLeafItem(String uniqueId) {
            iUniqueItems.add(uniqueId);
        }
        
        String getFilterItem() {
            return iKey;
        }
        
        boolean isSelected() {
            return iSelected;
        }
        
        int getCount() {
            return iUniqueItems.size();
        }
    }
}
