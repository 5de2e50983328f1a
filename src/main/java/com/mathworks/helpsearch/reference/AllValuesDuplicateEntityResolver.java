/*
 * Keeps every entry: returns the input list unchanged, or an empty list for null, so callers never
 * receive null.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collections;
import java.util.List;

public class AllValuesDuplicateEntityResolver implements DuplicateEntityResolver {

    @Override
    public List<ReferenceData> resolveDuplicateEntities(final List<ReferenceData> data) {
        return data == null ? Collections.<ReferenceData>emptyList() : data;
    }

}
