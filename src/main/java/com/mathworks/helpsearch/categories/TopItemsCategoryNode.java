package com.mathworks.helpsearch.categories;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Node that holds a keyed list of leaf items and never has child categories; subclasses define the
 * key under which each leaf item is stored.
 */
abstract class TopItemsCategoryNode<T extends CategoryLeafItem> extends CategoryNode<T>
{
    private final CategorySubItemCollection<T> fLeafItems;

    TopItemsCategoryNode(DocumentationCategory category,
                         CategoryPosition position,
                         CategorySubItemCollection<T> leafItems)
    {
        super(category, position);
        fLeafItems = leafItems;
    }

    @Override
    Collection<CategoryNode<T>> getChildren()
    {
        // We don't support any child nodes below the level of a top items category node.
        return Collections.emptyList();
    }

    @Override
    List<CategoryItemCount> getChildCounts()
    {
        return Collections.emptyList();
    }

    @Override
    Collection<T> getAllLeafItems()
    {
        // Callers get a read-only view; items are added only through doAddLeafItem.
        return Collections.unmodifiableCollection(fLeafItems);
    }

    @Override
    void addCategory(DocumentationCategory category, CategoryPosition position)
    {
        // Top items nodes don't have children - they just contain leaf items.
    }

    @Override
    void doAddLeafItem(CategoryPath ignored, T leafItem)
    {
        // The ignored category path is the path of the current category node, but we already have this.
        String key = getTopItemKey(leafItem);
        // The key must be in the same form as the ids the collection was created with.
        fLeafItems.addItem(key, leafItem);
    }

    /**
     * Returns the key under which a leaf item is stored in this node's collection.
     */
    abstract String getTopItemKey(T leafItem);

    @Override
    boolean isLeafItemIncluded(CategoryPath ignored, T leafItem)
    {
        // The ignored category path is the path of the current category node, but we already have this.
        // Since we're already a subset in our own right, we always want to add the leaf item.
        return true;
    }

    @Override
    boolean hasLeafItemsForDisplay()
    {
        // Stays false until at least one leaf item has been added.
        return !fLeafItems.isEmpty();
    }
}
