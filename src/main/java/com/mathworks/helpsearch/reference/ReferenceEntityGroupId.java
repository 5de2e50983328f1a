package com.mathworks.helpsearch.reference;

/**
 * A named group of reference entities on one page, such as a group of properties. Groups sort by
 * their index on the page, then by name.
 */
public class ReferenceEntityGroupId implements Comparable<ReferenceEntityGroupId> {
    private final String fName;
    private final int fIndex;

    public ReferenceEntityGroupId(String name, int index) {
        fName = name;
        fIndex = index;
    }

    public String getName() {
        return fName;
    }

    public int getIndex() {
        return fIndex;
    }

    @Override
    public int compareTo(ReferenceEntityGroupId other) {
        return fIndex != other.fIndex ? Integer.compare(fIndex, other.fIndex) : fName.compareTo(other.fName);
    }
}
