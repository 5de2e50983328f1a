package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocumentationFacetVisitor;
import com.mathworks.helpsearch.facets.Facetable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Set of information types by which search results can be filtered.
 */
public enum InformationType implements Facetable {
    /** Information type associated with function reference pages */
    FUNCTIONS("fcn"),

    /** Information type associated with block reference pages */
    BLOCKS("blk"),

    /** Information type associated with search results related to a class
     *  category */
    CATEGORY_PAGE("cat"),

    /** Information type associated with the "Examples and How To" section of
     *  the documentation */
    EXAMPLES_HOWTO("eh", "gs", "ug", "ex", "eh"),

    /** Information type associated with the general "Documentation" section of
     *  the documentation */
    USER_GUIDE("eh", "gs", "ug", "ex", "eh"),

    /** Information type for pages related to release notes */
    RELEASE_NOTES("rn"),

    /** Information type associated with the "More about" section of
     *  the documentation */
    MORE_ABOUT("con");

    private final String fIndexString;
    private final Set<String> fMetaDataValues;
    
    /**
     * The index string is always in the metadata set, and duplicates collapse. EXAMPLES_HOWTO and
     * USER_GUIDE both end up with index string "eh" and metadata {eh, gs, ug, ex}.
     */
    private InformationType(String indexString, String... metaDataValues) {
        fIndexString = indexString;
        Set<String> metaDataSet = new HashSet<String>(Arrays.asList(metaDataValues));
        metaDataSet.add(indexString);
        fMetaDataValues = metaDataSet;
    }

    /**
     * Get the String used to represent this information type in the search
     * indexes.
     */
    public String getIndexString() { return fIndexString; }

    /**
     * Read-only view. The set itself is fixed at construction.
     */
    public Set<String> getMetaDataValues() {
        return Collections.unmodifiableSet(fMetaDataValues);
    }

    /**
     * For example "type.release_notes". Locale.ENGLISH keeps the lowercasing independent of the
     * default locale.
     */
    public String getLabelKey() { return "type." + toString().toLowerCase(Locale.ENGLISH); }

    public DocFacet getFacetType() { return DocFacet.TYPE; }
    public String getIndexValue() { return getIndexString(); }
    public String getQueryStringValue() { return getIndexString(); }
    /**
     * Types are top-level facets.
     */
    public InformationType getParent() { return null; }
    public void accept(DocumentationFacetVisitor visitor) { visitor.visit(this); }
}
