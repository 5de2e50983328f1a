package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collection of leaf items organized into groups based on some meaningful
 * grouping
 * <p>
 * This class may be used to organize a collection of items in cases where it
 * makes sense to arrange them into groups of items based on some logical
 * grouping, such as product or section. The collection provides a set of
 * ungrouped items, as well as a list of groups with an id, a display
 * name, and a list of items for that group.
 * <p>
 * In special cases, it may be necessary to indicate that only a subset of the
 * items were returned so that a "Show More" link can be added to a category.
 * In such cases, a relative link to an item list may be set in the collection.
 * 
 * 
 * @param <T> class of items stored in the leaf item collection
 */
class LeafItemCollection<T extends CategoryLeafItem> {

    private final List<T> fUncategorizedItems = new ArrayList<T>();
    private final List<LeafItemGroup> fCategorizedItems = new ArrayList<LeafItemGroup>();
    /**
     * An empty string means no "Show More" path has been set. It is null only if a caller sets
     * null.
     */
    private String fMoreItemsPath = "";

    LeafItemCollection() {
    }

    LeafItemCollection(Collection<T> uncategorizedItems) {
        // Items are copied into this list, so later changes to the caller's collection don't show
        // here.
        fUncategorizedItems.addAll(uncategorizedItems);
    }

    /**
     * Groups keep insertion order, and duplicate ids are neither checked nor merged.
     */
    void addGroup(String id, String name, List<T> leafItems) {
        LeafItemGroup newGroup = new LeafItemGroup(id, name, leafItems);
        fCategorizedItems.add(newGroup);
    }

    List<T> getUncategorizedItems() {
        return Collections.unmodifiableList(fUncategorizedItems);
    }

    List<LeafItemGroup> getCategorizedItems() {
        return Collections.unmodifiableList(fCategorizedItems);
    }

    void setMoreItemsPath(String moreItemsPath) {
        fMoreItemsPath = moreItemsPath;
    }

    String getMoreItemsPath() {
        return fMoreItemsPath;
    }

    /**
     * Non-static, so the group can use the enclosing collection's item type T.
     */
    class LeafItemGroup {

        private final String iId;
        private final String iDisplayName;
        private final List<T> iItems = new ArrayList<T>();

        LeafItemGroup(String id, String displayName, List<T> leafItems) {
            iId = id;
            iDisplayName = displayName;
            // Copied, so the group's items don't follow later changes to the caller's list.
            iItems.addAll(leafItems);
        }

        String getId() {
            return iId;
        }

        String getDisplayName() {
            return iDisplayName;
        }

        List<T> getLeafItems() {
            return Collections.unmodifiableList(iItems);
        }
    }
}
