/*
 * Named group of reference data, with its items kept in index-on-page order and groups ordered by
 * their ids.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class ReferenceEntityGroup implements Comparable<ReferenceEntityGroup>{
    private final ReferenceEntityGroupId fId;
    private final SortedSet<ReferenceData> fItems;

    public ReferenceEntityGroup(final ReferenceEntityGroupId id) {
        fId = id;
        fItems = new TreeSet<>(new ReferenceDataOrderComparator());
    }

    public void addItem(final ReferenceData item) {
        fItems.add(item);
    }

    public String getName() {
        return fId.getName();
    }

    public Collection<ReferenceData> getItems() {
        return Collections.unmodifiableSet(fItems);
    }

    @Override
    public int compareTo(ReferenceEntityGroup that) {
        return fId.compareTo(that.fId);
    }

    /**
     * Orders by index on page alone, so an item whose index equals one already in the group
     * compares as equal and is not added; items left at the default index 0 collide this way.
     */
    private static class ReferenceDataOrderComparator implements Comparator<ReferenceData> {
        public int compare(ReferenceData o1, ReferenceData o2) {
            return Integer.compare(o1.getIndexOnPage(), o2.getIndexOnPage());
        }
    }
}
