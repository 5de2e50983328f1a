/*
 * Null-object category node: it holds no category or position, ignores every category and leaf
 * item added to it, reports nothing as included, and offers no children, counts, leaf items or
 * displayable content.
 */
package com.mathworks.helpsearch.categories;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An empty category node used when there are no category nodes to display.
 *
 */
class EmptyCategoryNode<T extends CategoryLeafItem> extends CategoryNode<T> {
    EmptyCategoryNode() {
        // Passes null for both category and position; this node stands for an empty tree rather
        // than any real category.
        super(null, null);
    }

    @Override
    Collection<CategoryNode<T>> getChildren() {
        return Collections.emptyList();
    }

    @Override
    List<CategoryItemCount> getChildCounts() {
        return Collections.emptyList();
    }

    @Override
    Collection<T> getAllLeafItems() {
        return Collections.emptyList();
    }

    @Override
    void addCategory(final DocumentationCategory category, final CategoryPosition position) {
        // Intentionally empty
    }

    @Override
    boolean isLeafItemIncluded(final CategoryPath path, final T leafItem) {
        return false;
    }

    @Override
    void doAddLeafItem(final CategoryPath path, final T leafItem) {
        // Intentionally empty
    }

    @Override
    boolean hasLeafItemsForDisplay() {
        return false;
    }
}
