package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Represents a category node in a tree structure. Each node contains one category item, and can have children separately.
 *
 */
class CategoryTreeNode<T extends CategoryLeafItem> extends CategoryNode<T> {
    private final SubCategoryCollection<T, CategoryNode<T>> fChildren;
    private final CategoryNodeFactory<T> fTreeNodeFactory;
    private final CategoryLeafItemCollection<T> fLeafItems;

    /**
     * Construct a new instance.
     *
     * @param category The category which this node represents.
     * @param leafItemCollection The collection holding the leaf items of this node.
     * @param treeNodeFactory To be used to create children.
     * @param position The position of the category in the node structure.
     */
    CategoryTreeNode(final DocumentationCategory category, final CategoryLeafItemCollection<T> leafItemCollection, final CategoryNodeFactory<T> treeNodeFactory, final CategoryPosition position) {
        super(category, position);
        fChildren = new SubCategoryCollection<>(category);
        fLeafItems = leafItemCollection;
        fTreeNodeFactory = treeNodeFactory;
    }

    /**
     * Version of the constructor which uses an unfiltered leaf item collection.
     *
     * @param category The category which this node represents.
     * @param nodeFactory To be used to create children.
     * @param position The position of the category in the node structure.
     */
    CategoryTreeNode(final DocumentationCategory category, final CategoryNodeFactory<T> nodeFactory, final CategoryPosition position) {
        this(category, new UnfilteredLeafItemCollection<>(), nodeFactory, position);
    }

    /**
     * The new category must lie below this node, otherwise IllegalArgumentException is thrown. A
     * direct child gets a new node from the factory. A deeper category is handed down one level at
     * a time, and it is silently dropped if the child on its way is missing. This is why callers
     * add categories in depth order.
     */
    @Override
    void addCategory(final DocumentationCategory newCategory, final CategoryPosition position) {
        final CategoryPath thisPath = getCategory().getCategoryPath();
        final CategoryPath newPath = newCategory.getCategoryPath();
        if (!thisPath.isAncestorOf(newPath)) {
            throw new IllegalArgumentException(newCategory.getId() + " is not a descendant of " + this.getCategory().getId());
        }
        // With this path of size 1, a new path of size 2 is a direct child; size 3 goes through a
        // child.
        if (newPath.size() == thisPath.size() + 1) {
            final CategoryNode<T> newNode = fTreeNodeFactory.createNode(newCategory, position);
            this.addChild(newNode);
        } else {
            final List<String> pathIds = thisPath.relativize(newPath);
            // The first relative id names the child of this node on the way to the new category.
            final String childId = pathIds.get(0);
            final CategoryNode<T> childNode = getChildren().getChild(childId);
            if (childNode != null) {
                childNode.addCategory(newCategory, position);
            }
        }
    }

    @Override
    boolean isLeafItemIncluded(final CategoryPath path, final T leafItem) {
        final CategoryPath thisPath = getCategoryPath();
        if (thisPath.equals(path)) {
            return fLeafItems.isIncludedInCategory(leafItem);
        } else if (thisPath.isAncestorOf(path)) {
            final List<String> pathIds = thisPath.relativize(path);
            final String id = pathIds.get(0);
            final CategoryNode<T> childNode = fChildren.getChild(id);
            if (childNode != null) {
                return childNode.isLeafItemIncluded(path, leafItem);
            }
        }
        return false;
    }

    @Override
    void doAddLeafItem(final CategoryPath path, final T leafItem) {
        final CategoryPath thisPath = getCategoryPath();
        if (thisPath.equals(path)) {
            fLeafItems.add(leafItem);
        } else if (thisPath.isAncestorOf(path)) {
            final List<String> pathIds = thisPath.relativize(path);
            final String id = pathIds.get(0);
            final CategoryNode<T> childNode = fChildren.getChild(id);
            if (childNode != null) {
                childNode.addLeafItem(path, leafItem);
            }
        }
    }


    @Override
    SubCategoryCollection<T, CategoryNode<T>> getChildren() {
        return fChildren;
    }

    @Override
    Collection<T> getAllLeafItems() {
        // Read-only view; the items are added only through doAddLeafItem.
        return Collections.unmodifiableCollection(fLeafItems);
    }

    private void addChild(final CategoryNode<T> child) {
        fChildren.add(child);
    }

    /**
     * Only selected children carry their own child counts, so the nested counts follow the
     * selected branch alone.
     */
    @Override
    List<CategoryItemCount> getChildCounts() {
        List<CategoryItemCount> counts = new ArrayList<>();
        final Collection<CategoryNode<T>> children = getChildren();
        for (CategoryNode<T> child : children) {
            boolean selected = child.isSelected();
            final CategoryItemCount count = new CategoryItemCount(child.getCategory(), selected, child.getLeafNodeDescendantCount());
            if (selected) {
                count.addChildren(child.getChildCounts());
            }
            counts.add(count);
        }
        return Collections.unmodifiableList(counts);
    }

    /**
     * A class which represents an unfiltered leaf item collection. That is, a collection which performs no additional filtering on its behavior beyond that of the basic ArrayList.
     *
     */
    private static class UnfilteredLeafItemCollection<U extends CategoryLeafItem> extends ArrayList<U> implements CategoryLeafItemCollection<U> {
        /**
         * Accepts every leaf item, so nodes built with this collection never filter.
         */
        @Override
        public boolean isIncludedInCategory(final U leafItem) {
            return true; // Unfiltered means always return true
        }
    }

    @Override
    boolean hasLeafItemsForDisplay() {
        // Returns true for the first non-empty node found, checking this node before its
        // descendants.
        if (!fLeafItems.isEmpty()) {
            return true;
        }
        for (CategoryNode<T> child : getChildren()) {
            if (child.hasLeafItemsForDisplay()) {
                return true;
            }
        }
        return false;
    }
}
