/*
 * Navigation filter that narrows example pages by product type and allows at most one selected
 * type. Each page yields exactly one filter item, its own product type.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.examples.ExampleProductType;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Example product type filter
 * 
 */
class ExampleProductTypeFilter extends AbstractNavigationFilter<ExamplePage, ExampleProductType> {

    /**
     * Type string handed to the base class; it names this filter among the other navigation
     * filters.
     */
    static final String FILTER_NAME = "exampleproduct";

    ExampleProductTypeFilter(Collection<ExampleProductType> selectedItems) {
        super(FILTER_NAME, selectedItems, SelectionType.SINGLE_SELECT);
    }

    @Override
    public Collection<ExampleProductType> getFilterItemsForLeafItem(ExamplePage leafItem) {
        return Collections.singletonList(leafItem.getProductType());
    }

    @Override
    public String getFilterItemKey(ExampleProductType filterItem) {
        // Lowercased with Locale.ENGLISH so the key does not change with the JVM default locale,
        // for example under Turkish casing rules.
        return filterItem.toString().toLowerCase(Locale.ENGLISH);
    }

    @Override
    protected <V> Map<ExampleProductType, V> createFilterCountMap() {
        return new EnumMap<ExampleProductType, V>(ExampleProductType.class);
    }
}
