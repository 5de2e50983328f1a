package com.mathworks.helpsearch.categories;

/**
 * Navigation filter item
 * <p>
 * Interface for items that may be added as selectable filter items in a navigation filter.
 * 
 */
interface NavigationFilterItem extends Comparable<NavigationFilterItem> {
    
    /**
     * Get the string key representing this navigation filter item.
     * <p>
     * This key will be the string used to specify this filter as the selected
     * value in a search query, and will be the key field added to a JSON
     * navigation response.
     * 
     * @return string key
     */
    String getKey();

}
