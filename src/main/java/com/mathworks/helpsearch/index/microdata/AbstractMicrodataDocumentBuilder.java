/*
 * Adds shared helpers for builders whose pages list their types in an infotype property: one
 * splits whitespace-separated type strings, the other tests whether any type is worth indexing
 * when no mapped type matched.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.ContentFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class AbstractMicrodataDocumentBuilder extends MicrodataDocumentBuilder {

    private static final Set<String> EXCLUDED_TYPE_STRINGS = new HashSet<String>(Arrays.asList("ug"));

    protected AbstractMicrodataDocumentBuilder(ContentFormat contentFormat) {
        super(contentFormat);
    }

    protected static List<String> expandSpaceDelimitedTypes(List<String> typeStrings) {
        List<String> allInfoTypes = new LinkedList<String>();
        for (String typeString : typeStrings) {
            // For example, the values "ref/function ex" and "con" expand to ref/function, ex and
            // con. A value with leading whitespace also yields an empty first entry.
            allInfoTypes.addAll(Arrays.asList(typeString.split("\\s+")));
        }
        return allInfoTypes;
    }

    protected static boolean isUnfacetedIndexedType(Collection<String> infoTypes) {
        for (String type : infoTypes) {
            // Blank entries and ug on its own never qualify.
            if (type != null && type.trim().length() > 0 && !EXCLUDED_TYPE_STRINGS.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
