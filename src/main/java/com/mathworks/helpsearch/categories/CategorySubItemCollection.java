package com.mathworks.helpsearch.categories;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class which allows a set of items to be retrieved in a specific order, even though the items may not necessarily be entered in that order.
 *
 */
class CategorySubItemCollection<T> extends AbstractCollection<T> {
    /**
     * Fixes both the accepted ids and the iteration order. Duplicate ids in childIds collapse to
     * their first position.
     */
    private final LinkedHashSet<String> fAllKeys;
    private final Map<String, T> fPopulatedValues;
    private final Comparator<T> fLeafItemComparator;

    /**
     *
     * @param childIds A list of IDs, in the order they will need to be retrieved in.
     */
    CategorySubItemCollection(final List<String> childIds) {
        // A comparator that always returns 0 never replaces an item, so the first item added for
        // an id is kept.
        this(childIds, (item1, item2) -> 0);
    }

    /**
     *
     * @param childIds A list of IDs, in the order they will need to be retrieved in.
     * @param leafItemComparator Defines the order to be used to decide which leaf items take precedence, if a leaf item is added with an id which is already present.
     */
    CategorySubItemCollection(final List<String> childIds, final Comparator<T> leafItemComparator) {
        fPopulatedValues = new HashMap<>();
        fAllKeys = new LinkedHashSet<>(childIds);
        fLeafItemComparator = leafItemComparator;
    }

    /**
     * Adds a new item using its ID.
     *
     * @param id the ID of the item.
     * @param item the actual item to be added.
     * @return true if the item is successfully added to the collection, otherwise false.
     *
     * Note that if the object's id are not present in the full set of keys passed in to the constructor, then the item is not added.
     */
    synchronized final boolean addItem(final String id, final T item) {
        // Null items and ids not given to the constructor are rejected. The result is true even
        // when an existing item is kept instead of the new one.
        if (item != null && fAllKeys.contains(id)) {
            if (fPopulatedValues.containsKey(id)) {
                final T existingItem = fPopulatedValues.get(id);
                // Only a strictly smaller result replaces, so on a tie the earlier item stays.
                if (fLeafItemComparator.compare(item, existingItem) < 0) {
                    // If item is better than existing item, put in place of existing item.
                    fPopulatedValues.put(id, item);
                }
                // If item is not better than existing item, do not perform an update since it would involve a wasteful map write.
            } else {
                fPopulatedValues.put(id, item);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the specified ID is a valid entry in the structure.
     *
     * @param id the ID of interest.
     * @return true if the ID is valid.
     */
    boolean isIncluded(final String id, T anyItem) {
        // The item argument plays no part; only the id is checked.
        return fAllKeys.contains(id);
    }

    /**
     * Looks up a child object using the child's ID.
     *
     * @param id The ID to be looked up.
     * @return the child object, if it exists, otherwise null.
     */
    T getChild(final String id) {
        return fPopulatedValues.get(id);
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#iterator()
     */
    @Override
    public Iterator<T> iterator() {
        return new PopulatedValueIterator(fAllKeys, fPopulatedValues);
    }

    /*
     * (non-Javadoc)
     * @see java.util.Collection#size()
     */
    @Override
    public int size() {
        // Counts only ids that have an item, not every id in the key order.
        return fPopulatedValues.size();
    }

    private class PopulatedValueIterator implements Iterator<T> {
        private final Map<String, T> iPopulatedValues;
        private final Iterator<String> iOrderedPopulatedKeys;

        private PopulatedValueIterator(final Collection<String> orderedKeys, final Map<String, T> PopulatedValues) {
            // Copies the map and keys, so items added later do not change an iteration already in
            // progress. remove() is not overridden and throws UnsupportedOperationException.
            iPopulatedValues = new HashMap<>(PopulatedValues);
            final Set<String> orderedKeySet = new LinkedHashSet<>(orderedKeys);
            // Drops ids without an item, so next() does not return null for an unpopulated slot.
            orderedKeySet.retainAll(PopulatedValues.keySet());
            iOrderedPopulatedKeys = orderedKeySet.iterator();
        }

        public boolean hasNext() {
            return iOrderedPopulatedKeys.hasNext();
        }

        public T next() {
            return iPopulatedValues.get(iOrderedPopulatedKeys.next());
        }
    }
}
