/*
 * Maps a raw search hit to the information types listed in its result-type field, for faceting.
 * Type strings are resolved through the content format, and each lookup is remembered in a
 * per-filter map.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationTypeFilter implements FacetFilter<InformationType> {
    private final ContentFormat fFormat;
    private final Map<String, InformationType> fKnownFacets = new HashMap<String, InformationType>();

    public InformationTypeFilter(ContentFormat format) {
        fFormat = format;
    }

    public Collection<InformationType> determineFacet(final SearchResult result) {
        final String rawTypeString = result.getFieldValue(DocumentationSearchField.RESULT_TYPE.getFieldName());
        // The value is trimmed first, so leading and trailing whitespace does not produce empty
        // pieces at the ends.
        final String[] typeStrings = rawTypeString.trim().split("\\s");
        final List<InformationType> types = new ArrayList<InformationType>();
        for (String typeString : typeStrings) {
            InformationType facet; 
            if (fKnownFacets.containsKey(typeString)) {
                facet = fKnownFacets.get(typeString);
            } else {
                facet = fFormat.getInfoTypeByIndexString(typeString);
                // A null lookup result is cached too, so an unknown type string is resolved only
                // once and then skipped.
                fKnownFacets.put(typeString, facet);
            }
            if (facet != null) {
                types.add(facet);
            }
        }
        return types;
    }
}
