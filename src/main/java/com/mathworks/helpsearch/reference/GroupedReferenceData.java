/*
 * Splits a flat list of reference data into named groups and an ungrouped remainder, all in the
 * constructor. Items with a group id go into a group that is created the first time that id is
 * seen and kept in a map sorted by id. Items without an id go into a set ordered by index on page,
 * with ties broken by entity. Both getters return read-only views of these internal collections.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class GroupedReferenceData {
    private final SortedMap<ReferenceEntityGroupId, ReferenceEntityGroup> fGroupedEntities;
    private final SortedSet<ReferenceData> fUngroupedEntities;

    public GroupedReferenceData(List<ReferenceData> entityList){
        fGroupedEntities = new TreeMap<ReferenceEntityGroupId, ReferenceEntityGroup>();
        fUngroupedEntities  = new TreeSet<ReferenceData>(new ReferenceDataComparator());
        groupReferenceEntities(entityList);
    }

    private void groupReferenceEntities(List<ReferenceData> entityList) {
        for (ReferenceData refData: entityList) {
            // A null group id marks an item as ungrouped; this includes group strings that
            // ReferenceDataAdapter could not parse.
            ReferenceEntityGroupId groupId = refData.getGroupId();
            if (groupId == null) {
                fUngroupedEntities.add(refData);
            }
            else {
                ReferenceEntityGroup group = getGroupForId(groupId);
                group.addItem(refData);
            }
        }
    }

    private ReferenceEntityGroup getGroupForId(ReferenceEntityGroupId groupId) {
        if (fGroupedEntities.containsKey(groupId)) {
            return fGroupedEntities.get(groupId);
        }
        else {
            ReferenceEntityGroup group = new ReferenceEntityGroup(groupId);
            fGroupedEntities.put(groupId, group);
            return group;
        }
    }

    private static class ReferenceDataComparator implements Comparator<ReferenceData> {
        public int compare(ReferenceData item1, ReferenceData item2) {
            int index1 = item1.getIndexOnPage();
            int index2 = item2.getIndexOnPage();
            // If both index and entity compare equal, compare returns 0 and the TreeSet keeps only
            // the first such item.
            if (index1 == index2) {
                //Just in case two entities have the same item index, sort using the ref entity
                return item1.getRefEntity().compareTo(item2.getRefEntity());
            }
            else {
                return Integer.compare(index1, index2);
            }
        }
    }

    public Collection<ReferenceEntityGroup> getEntityGroups() {
        return Collections.unmodifiableCollection(fGroupedEntities.values());
    }

    public Collection<ReferenceData> getUngroupedEntities() {
        return Collections.unmodifiableCollection(fUngroupedEntities);
    }
}
