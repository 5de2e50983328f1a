/*
 * A selected category node that shows every leaf item of its whole subtree as one flat sorted
 * list, and keeps counts only for its direct subcategories. Its leaf item info starts as a copy of
 * the category's own info and absorbs the info of each added descendant category. That merged info
 * is what the comparator receives to sort the items.
 */
package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

abstract class CategoryOrderedListNode<T extends CategoryLeafItem> extends CategoryNode<T> {
    private final CategoryLeafItemInfo fFlattenedLeafItemInfo;
    private final Collection<T> fLeafItems;
    private final SubCategoryCollection<T, CountOnlyCategoryNode<T>> fChildCounts;

    CategoryOrderedListNode(final DocumentationCategory category) {
        super(category, CategoryPosition.SELECTED);
        fChildCounts = new SubCategoryCollection<T, CountOnlyCategoryNode<T>>(category);
        fFlattenedLeafItemInfo = category.getLeafItemInfo().copy();
        // Items that the comparator ranks as equal are kept only once, as with any TreeSet.
        fLeafItems = new TreeSet<T>(getComparator(fFlattenedLeafItemInfo));
    }

    abstract Comparator<T> getComparator(final CategoryLeafItemInfo leafItemInfo);

    @Override
    boolean isLeafItemIncluded(final CategoryPath path, final T leafItem) {
        return this.getCategoryPath().isAncestorOf(path);
    }

    @Override
    void doAddLeafItem(final CategoryPath path, final T leafItem) {
        final CategoryPath thisPath = this.getCategoryPath();
        fLeafItems.add(leafItem);
        // An item whose path is not deeper than this category's path adds no child count. A deeper
        // one counts toward the first segment below this category: with this path a/b, an item at
        // a/b/c/d counts for child "c". If no child is registered under that id, the count is
        // skipped.
        if (path.size() > thisPath.size()) {
            final String childId = thisPath.relativize(path).get(0);
            final CountOnlyCategoryNode<T> subCategoryCountNode = fChildCounts.getChild(childId);
            if (subCategoryCountNode != null) {
                subCategoryCountNode.addLeafItem(path, leafItem);
            }
        }
    }

    @Override
    void addCategory(final DocumentationCategory category, final CategoryPosition position) {
        // Only direct children get count nodes, but the info of every descendant is merged into
        // the flattened info.
        if (category.getDepth() == this.getCategory().getDepth() + 1) {
            fChildCounts.add(new CountOnlyCategoryNode<T>(category, position));
        }
        fFlattenedLeafItemInfo.addLeafItemInfo(category.getLeafItemInfo());
    }

    @Override
    Collection<CategoryNode<T>> getChildren() {
        return Collections.<CategoryNode<T>>emptyList();
    }

    @Override
    Collection<T> getAllLeafItems() {
        return Collections.unmodifiableCollection(fLeafItems);
    }

    @Override
    List<CategoryItemCount> getChildCounts() {
        // A selected child also carries the counts of its own children.
        final List<CategoryItemCount> counts = new ArrayList<CategoryItemCount>();
        for (final CountOnlyCategoryNode<T> child : fChildCounts) {
            final boolean selected = child.getCategoryPosition() == CategoryPosition.SELECTED;
            final CategoryItemCount count = new CategoryItemCount(child.getCategory(), selected, child.getLeafNodeDescendantCount());
            if (selected) {
                count.addChildren(child.getChildCounts());
            }
            counts.add(count);
        }
        return Collections.unmodifiableList(counts);
    }

    @Override
    boolean hasLeafItemsForDisplay() {
        return !fLeafItems.isEmpty();
    }

    @Override
    CategoryLeafItemInfo getLeafItemInfo() {
        return fFlattenedLeafItemInfo;
    }
}
