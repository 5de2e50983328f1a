package com.mathworks.helpsearch.categories;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A category node which only contains a category, but doesn't include any child categories or leaf items.
 * It serves as a minimal node only containing topmost-category information, for cases where all we care about are counts.
 *
 */
class CountOnlyCategoryNode<T extends CategoryLeafItem> extends CategoryNode<T> {
    CountOnlyCategoryNode(final DocumentationCategory category, final CategoryPosition position) {
        super(category, position);
    }

    /**
     * Ignores categories, so the tree never grows below this node.
     */
    @Override
    void addCategory(final DocumentationCategory category, final CategoryPosition position) {
        // Intentionally empty
    }

    @Override
    Collection<CategoryNode<T>> getChildren() {
        return Collections.emptyList();
    }

    @Override
    boolean isLeafItemIncluded(final CategoryPath path, final T leafItem) {
        // Reports every item as included, although doAddLeafItem discards it, so nothing is
        // filtered and nothing is stored.
        return true; // This list should never be filtered in any way.
    }

    @Override
    void doAddLeafItem(final CategoryPath path, final T leafItem) {
        // Intentionally empty
    }

    @Override
    Collection<T> getAllLeafItems() {
        return Collections.emptyList();
    }

    @Override
    List<CategoryItemCount> getChildCounts() {
        return Collections.emptyList();
    }

    @Override
    boolean hasLeafItemsForDisplay() {
        // Always false because no leaf items are ever stored.
        return false;
    }
}
