/*
 * Builds category nodes through a subclass hook and hands the factory's filter list to nodes in
 * the selected or sibling position, so nodes in other positions stay unfiltered. createNode passes
 * the filters known at that moment, so filters have to be added to the factory before the nodes
 * they should apply to are created.
 */
package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

abstract class CategoryNodeFactory<T extends CategoryLeafItem> {
    private static final Set<CategoryPosition> FILTER_POSITIONS = EnumSet.of(CategoryPosition.SELECTED, CategoryPosition.SIBLING);
    private final Collection<NavigationFilter<T, ?>> fFilters = new ArrayList<NavigationFilter<T, ?>>();

    final CategoryNode<T> createNode(final DocumentationCategory category, final CategoryPosition position) {
        final CategoryNode<T> node = doCreateNode(category, position);
        if (FILTER_POSITIONS.contains(position)) {
            node.addFilters(this.getFilters());
        }
        return node;
    }

    final void addFilters(final Collection<NavigationFilter<T, ?>> filters) {
        fFilters.addAll(filters);
    }

    final boolean hasSelectedFilter() {
        for (final NavigationFilter<T, ?> filter : this.getFilters()) {
            if (!filter.getSelectedItems().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    abstract CategoryNode<T> doCreateNode(final DocumentationCategory category, final CategoryPosition position);

    /**
     * Returns the live list rather than a copy.
     */
    protected Collection<NavigationFilter<T, ?>> getFilters() {
        return fFilters;
    }
}
