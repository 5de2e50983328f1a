package com.mathworks.helpsearch.reference;

import java.util.Comparator;

/**
 * Orders by the first comparator, and by the second where the first finds a tie.
 */
class CompoundReferenceComparator implements Comparator<ReferenceData> {
    private final Comparator<ReferenceData> fFirst;
    private final Comparator<ReferenceData> fSecond;

    CompoundReferenceComparator(Comparator<ReferenceData> first, Comparator<ReferenceData> second) {
        fFirst = first;
        fSecond = second;
    }

    @Override
    public int compare(ReferenceData data1, ReferenceData data2) {
        final int compare = fFirst.compare(data1, data2);
        return compare == 0 ? fSecond.compare(data1, data2) : compare;
    }
}
