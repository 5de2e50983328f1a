/*
 * Base for navigation filters that decide whether a leaf item passes by comparing the filter items
 * it carries with the selected items. Subclasses supply the type name, the extraction of filter
 * items from a leaf, and a counting map. The base holds the selection and the matching rule.
 */
package com.mathworks.helpsearch.categories;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class AbstractNavigationFilter<T extends CategoryLeafItem, U> implements NavigationFilter<T, U>
{
    private final String fFilterType;
    private final Set<U> fSelectedItems;
    private final SelectionType fSelectionType;

    AbstractNavigationFilter(String type, Collection<U> selectedItems, SelectionType selectionType)
    {
        fFilterType = type;
        // Copied into a set, so duplicate selections collapse and later changes to the caller's
        // collection have no effect.
        fSelectedItems = new HashSet<U>(selectedItems);
        fSelectionType = selectionType;
    }

    @Override
    public final String getType()
    {
        return fFilterType;
    }

    @Override
    public final SelectionType getSelectionType()
    {
        return fSelectionType;
    }

    @Override
    public final Collection<U> getSelectedItems()
    {
        return Collections.unmodifiableCollection(fSelectedItems);
    }

    @Override
    public final boolean isIncluded(T leafItem)
    {
        // An empty selection disables filtering.
        if (fSelectedItems.isEmpty()) {
            return true;
        }

        Set<U> filterItems = new HashSet<U>(getFilterItemsForLeafItem(leafItem));
        // SINGLE_SELECT needs any overlap, while other types need every selected value. For
        // example, with selected {A, B} and an item carrying {A}, the item passes only under
        // SINGLE_SELECT.
        switch (fSelectionType) {
            case SINGLE_SELECT:
                filterItems.retainAll(fSelectedItems);
                return !filterItems.isEmpty();
            default:
                return filterItems.containsAll(fSelectedItems);
        }
    }

    @Override
    public abstract Collection<U> getFilterItemsForLeafItem(T leafItem);

    @Override
    public NavigationFilterCount<T, U> createCounter()
    {
        return new NavigationFilterCount<T, U>(this);
    }

    protected abstract <V> Map<U, V> createFilterCountMap();
}
