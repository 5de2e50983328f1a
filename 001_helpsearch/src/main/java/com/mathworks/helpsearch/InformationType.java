/*
 * Lists the documentation page types offered as the TYPE facet, each with a short code used both
 * as its index value and as its query-string value. EXAMPLES_HOWTO and USER_GUIDE share the code
 * "eh", so both write the same value.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocumentationFacetVisitor;
import com.mathworks.helpsearch.facets.Facetable;

import java.util.Locale;

public enum InformationType implements Facetable {
    FUNCTIONS("fcn"),
    BLOCKS("blk"),
    SYSTEM_OBJECTS("so"),
    CATEGORY_PAGE("cat"),
    EXAMPLES_HOWTO("eh"),
    USER_GUIDE("eh"),
    RELEASE_NOTES("rn"),

    MORE_ABOUT("con"),
    OTHER_VALID_TYPE(""); //$NON-NLS$

    private final String fIndexString;

    private InformationType(String indexString) {
        fIndexString = indexString;
    }

    public String getIndexString() {
        return fIndexString;
    }

    /**
     * Built from the constant name: SYSTEM_OBJECTS gives "type.system_objects".
     */
    public String getLabelKey() {
        return "type." + this.toString().toLowerCase(Locale.ENGLISH); //$NON-NLS$
    }

    public DocFacet getFacetType() {
        return DocFacet.TYPE;
    }

    public String getIndexValue() {
        return getIndexString();
    }

    public String getQueryStringValue() {
        return getIndexString();
    }

    public InformationType getParent() {
        return null;
    }

    public void accept(DocumentationFacetVisitor visitor) {
        visitor.visit(this);
    }

    public boolean getIgnoreForCategoryFacet(final String metaDataString) {
        // True only for EXAMPLES_HOWTO with metadata "fe" in any case; for other types the string
        // is never examined.
        return (this == EXAMPLES_HOWTO) && (metaDataString.equalsIgnoreCase("fe")); //$NON-NLS$
    }
}
