/*
 * Base node of a category tree that collects leaf items for one documentation category at a given
 * position relative to the selected category. addLeafItem first asks the subclass whether the item
 * belongs by path, then runs it through every filter. Only items that pass all filters are handed
 * to the subclass, and their unique ids are counted. Selected nodes also keep one counter per
 * filter, fed with every in-category item, so each filter option can show how many items it would
 * yield. Counters are created only in addFilters, so items added before that are not counted.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class CategoryNode<T extends CategoryLeafItem> {
    private final DocumentationCategory fCategory;
    private final Collection<NavigationFilter<T, ?>> fFilters = new ArrayList<NavigationFilter<T, ?>>();
    private final Collection<NavigationFilterCount<T, ?>> fFilterCounts = new ArrayList<NavigationFilterCount<T, ?>>();
    /**
     * A set of ids, so an item added twice counts once toward getLeafNodeDescendantCount.
     */
    private final Set<String> fLeafItemIds = new HashSet<String>();
    private final CategoryPosition fPosition;
    private final Set<CategoryListPageMessage> fMessages = EnumSet.noneOf(CategoryListPageMessage.class);
    private String fLabelKey;

    CategoryNode(final DocumentationCategory category, final CategoryPosition position) {
        fCategory = category;
        fPosition = position;
    }

    String getName() {
        return fCategory.getName();
    }

    CategoryPath getCategoryPath() {
        return fCategory.getCategoryPath();
    }

    DocSetItem getDocSetItem() {
        return fCategory.getDocSetItem();
    }

    CategoryPosition getCategoryPosition() {
        return fPosition;
    }

    LeafItemCollection<T> getLeafItemCollection() {
        return new LeafItemCollection<T>(getAllLeafItems());
    }

    int getLeafNodeDescendantCount() {
        return fLeafItemIds.size();
    }

    final DocumentationCategory getCategory() {
        return fCategory;
    }

    CategoryLeafItemInfo getLeafItemInfo() {
        return fCategory.getLeafItemInfo();
    }

    void addFilters(final Collection<NavigationFilter<T, ?>> filters) {
        fFilters.addAll(filters);
        // Only a selected node gets counters, and it gets the FILTER_APPLIED message when any
        // added filter has a selection.
        if (this.isSelected()) {
            for (final NavigationFilter<T, ?> filter : filters) {
                fFilterCounts.add(filter.createCounter());
                if (!filter.getSelectedItems().isEmpty()) {
                    this.addMessage(CategoryListPageMessage.FILTER_APPLIED);
                }
            }
        }
    }

    final boolean addLeafItem(final CategoryPath path, final T leafItem) {
        final boolean includedInCategory = isLeafItemIncluded(path, leafItem);
        // The && short-circuits, so items outside the category never reach the filters or the
        // counters.
        if (includedInCategory && handleFilters(leafItem)) {
            doAddLeafItem(path, leafItem);
            fLeafItemIds.add(leafItem.getUniqueId());
            return true;
        }
        return false;
    }

    /**
     * Every filter is evaluated so the full set of excluding filters is known. Counters are fed
     * even for rejected items, each with a state that depends on the other filters.
     */
    private boolean handleFilters(final T leafItem) {
        final Set<NavigationFilter<T, ?>> excludedFilters = new HashSet<NavigationFilter<T, ?>>();
        for (final NavigationFilter<T, ?> filter : fFilters) {
            if (!filter.isIncluded(leafItem)) {
                excludedFilters.add(filter);
            }
        }
        for (final NavigationFilterCount<T, ?> filterCount : fFilterCounts) {
            final NavigationFilterCount.FilterState state = determineFilterState(excludedFilters, filterCount.getFilter());
            filterCount.countLeafItem(leafItem, state);
        }
        return excludedFilters.isEmpty();
    }

    /**
     * Example with filters A and B: an item excluded only by A gives A's counter
     * INCLUDED_IN_ALL_OTHERS and B's counter EXCLUDED_IN_OTHERS. An item excluded by both gives
     * both counters EXCLUDED_IN_OTHERS.
     */
    private NavigationFilterCount.FilterState determineFilterState(final Set<NavigationFilter<T, ?>> excludedFilters,
                                                                  final NavigationFilter<T, ?> currentFilter) {
        if (excludedFilters.isEmpty()) {
            return NavigationFilterCount.FilterState.INCLUDED_IN_ALL;
        } else if (excludedFilters.size() == 1 && excludedFilters.contains(currentFilter)) {
            return NavigationFilterCount.FilterState.INCLUDED_IN_ALL_OTHERS;
        }
        return NavigationFilterCount.FilterState.EXCLUDED_IN_OTHERS;
    }

    /**
     * Returns a copy for the selected node and an empty list for every other position.
     */
    List<NavigationFilterCount<T, ?>> getFiltersForDisplay() {
        if (this.isSelected()) {
            return new ArrayList<NavigationFilterCount<T, ?>>(fFilterCounts);
        }
        return Collections.emptyList();
    }

    boolean isSelected() {
        return fPosition == CategoryPosition.SELECTED;
    }

    void addMessage(final CategoryListPageMessage message) {
        fMessages.add(message);
    }

    void setLabelKey(final String labelKey) {
        fLabelKey = labelKey;
    }

    String getLabelKey() {
        return fLabelKey;
    }

    Collection<CategoryListPageMessage> getMessages() {
        return Collections.unmodifiableCollection(fMessages);
    }

    /**
     * Unlike the FILTER_APPLIED check, this looks at the filters of any position.
     */
    boolean isFiltered() {
        for (final NavigationFilter<T, ?> filter : fFilters) {
            if (!filter.getSelectedItems().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    abstract Collection<CategoryNode<T>> getChildren();

    abstract List<CategoryItemCount> getChildCounts();

    abstract Collection<T> getAllLeafItems();

    abstract void addCategory(final DocumentationCategory category, final CategoryPosition position);

    abstract void doAddLeafItem(final CategoryPath path, final T leafItem);

    abstract boolean isLeafItemIncluded(final CategoryPath path, final T leafItem);

    abstract boolean hasLeafItemsForDisplay();
}
