package com.mathworks.helpsearch.categories;

import java.util.Collection;

/**
 * Navigation filter
 * <p>
 * A navigation filter consists of a set of possible filter items which may be used to filter
 * a collection of leaf items associated with a documentation category.
 * <p>
 * An item in the collection is assumed to be included in a navigation filter if it is
 * included in all of the filter items for that collection. If no filter items are selected,
 * everything collection of items is considered to be included in the filter.
 * <p>
 * Filter items are selected by specifying one or more filter items through search parameters.
 * A navigation filter should specify a unique string for each filter item so that the search
 * query may be parsed for the selected filter items.
 * <p>
 * Navigation filters may also support a single-select option which will include items in the
 * filter if they contain any of the selected filter items.
 * <p>
 * If the filter contains more than one item, it is assumed to be used for navigation in the
 * JSON response
 *
 */
interface NavigationFilter<T extends CategoryLeafItem, U> {
    
    /**
     * SINGLE_SELECT includes a leaf item if it has any selected item, and its count gets an extra
     * "all" entry. MULTI_SELECT needs every selected item. Leaf items that fail only this filter
     * are left out of its counts. In both cases an empty selection includes everything.
     */
    enum SelectionType {SINGLE_SELECT, MULTI_SELECT}

    /**
     * Get set of items selected for this filter.
     *
     * @return collection of selected items
     */
    public Collection<U> getSelectedItems();

    /**
     * Get the type of the navigation filter
     * <p/>
     * Individual navigation filters may be a member of a navigation filter
     * collection where each filter has a unique type. Filters may be used
     * to construct new filters of the same type, as well as filters of
     * different types.
     *
     * @return navigation filter type
     */
    public String getType();

    /**
     * Get the selection type for this filter
     * @return SINGLE_SELECT or MULTI_SELECT
     */
    public SelectionType getSelectionType();

    /**
     * Get collection of filter items necessary for determining if a leaf item
     * is included in the filter.
     * <p/>
     * For a single-select filter, the filter items for a leaf item
     * contain zero or more of the filter items that the leaf item may
     * contain. A leaf item will be included in a single-select filter
     * if it contains any of the selected items.
     * <p/>
     * For a multi-select filter, the filter items for a leaf item contain all of the
     * items required for the leaf item to be included in the filter, e.g.
     * a capability.
     *
     * @return the collection of filter items for a leaf item
     */
    public Collection<U> getFilterItemsForLeafItem(T leafItem);

    /**
     * Check if a leaf item should be included in this filter

     * @param leafItem item to be filtered
     * @return true if the filter includes the leaf item, false otherwise
     */
    public boolean isIncluded(T leafItem);
    
    /**
     * Create a new filter count object that can be used to count leaf items
     * 
     * @return navigation filter count
     */
    public NavigationFilterCount<T, U> createCounter();
    
    /**
     * Get a string representing a unique filter item key for
     * adding an item to the filter count map 
     * 
     * @param filterItem filter item to get the key for
     * @return string key representing filter item
     */
    public String getFilterItemKey(U filterItem);
}
