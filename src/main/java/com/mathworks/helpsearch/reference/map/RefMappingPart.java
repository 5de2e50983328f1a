package com.mathworks.helpsearch.reference.map;

/**
 * One segment of a mapping's destination: a literal, or the source segment at a wildcard's index.
 * Literals sort before wildcard parts.
 */
class RefMappingPart implements Comparable<RefMappingPart> {
    private final String fLiteral;
    private final Integer fSrcIndex;

    RefMappingPart(String literal) {
        fLiteral = literal;
        fSrcIndex = null;
    }

    /**
     * @param srcIndex the wildcard's index in the source, null when the source has no such wildcard
     */
    RefMappingPart(Integer srcIndex) {
        fLiteral = null;
        fSrcIndex = srcIndex;
    }

    String getPartValue(String[] pathParts) {
        if (fLiteral != null) {
            return fLiteral;
        }
        return fSrcIndex == null ? null : pathParts[fSrcIndex];
    }

    @Override
    public int compareTo(RefMappingPart o) {
        if (fLiteral != null && o.fLiteral != null) {
            return fLiteral.compareTo(o.fLiteral);
        }
        if (fLiteral != null || o.fLiteral != null) {
            return fLiteral != null ? -1 : 1;
        }
        return Integer.compare(fSrcIndex == null ? -1 : fSrcIndex, o.fSrcIndex == null ? -1 : o.fSrcIndex);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RefMappingPart && compareTo((RefMappingPart) obj) == 0;
    }

    @Override
    public int hashCode() {
        return fLiteral != null ? fLiteral.hashCode() : fSrcIndex == null ? -1 : fSrcIndex;
    }

    @Override
    public String toString() {
        return fLiteral != null ? fLiteral : "[" + fSrcIndex + "]";
    }
}
