package com.mathworks.helpsearch.reference;

import java.util.Comparator;

/**
 * A {@link Comparator} which compares reference entities according to their {@link RefEntityType}
 * values.
 */
public class EntityTypeComparator implements Comparator<ReferenceData> {
    public int compare(ReferenceData data1, ReferenceData data2) {
        RefEntityType type1 = data1.getType();
        RefEntityType type2 = data2.getType();
        // Entities without a type sort after typed ones, and two untyped entities compare equal.
        if ((type1 == null) || (type2 == null)) {
            if (type1 != null) {
                return -1;
            }
            if (type2 != null) {
                return 1;
            }
            return 0;
        }

        // Enum comparison follows declaration order in RefEntityType, so reordering its constants
        // changes this sort.
        return type1.compareTo(type2);
    }
}
