/*
 * Defines the kinds of documentation result that serve as values of the type facet. Each constant
 * has an index string, the token stored in the result-type field and used as its facet id. It also
 * has a set of page metadata values that select it. None of the constants has a parent facet.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocumentationFacetVisitor;
import com.mathworks.helpsearch.facets.Facetable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public enum InformationType implements Facetable
{
    FUNCTIONS ("fcn"),
    BLOCKS ("blk"),
    SYSTEM_OBJECTS ("so"),
    EXAMPLES ("ex"),
    HELP_TOPICS ("ht"),
    CATEGORY_PAGE ("cat"),    
    /**
     * After construction this metadata set is {eh, gs, ug, ex}. It shares "ex" with the index
     * string of EXAMPLES.
     */
    EXAMPLES_HOWTO ("eh", "gs", "ug", "ex", "eh"), // points to the examples and howtos page
    USER_GUIDE ("eh", "gs", "ug", "ex", "eh"), // points to the user guide
    RELEASE_NOTES ("rn"),
    MORE_ABOUT ("con"),
    OTHER_VALID_TYPE ("");

    private final String fIndexString;
    private final Set<String> fMetaDataValues;
    
    /**
     * The index string is always in the metadata set, and duplicates collapse.
     */
    private InformationType(String indexString, String... metaDataValues) {
        fIndexString = indexString;
        Set<String> metaDataSet = new HashSet<String>(Arrays.asList(metaDataValues));
        // Adding to a HashSet makes the index string a member even when it is not among the
        // varargs, and repeated values are stored once.
        metaDataSet.add(indexString);
        fMetaDataValues = metaDataSet;
    }

    public String getIndexString() {
        return fIndexString;
    }

    /**
     * The page metadata values (such as a toctype) that select this type. Read-only view.
     */
    public Set<String> getMetaDataValues() {
        return Collections.unmodifiableSet(fMetaDataValues);
    }

    public String getLabelKey() {
        // For example, HELP_TOPICS gives "type.help_topics". The English locale keeps the key
        // independent of the default locale.
        return "type." + toString().toLowerCase(Locale.ENGLISH);
    }

    public DocFacet getFacetType() {
        return DocFacet.TYPE;
    }

    public String getFacetId() {
        return getIndexString();
    }

    public InformationType getParent() {
        return null;
    }

    public void accept(DocumentationFacetVisitor visitor) {
        visitor.visit(this);
    }
    
    public boolean getIgnoreForCategoryFacet(final String metaDataString) {
        // True only for EXAMPLES_HOWTO and the metadata value "fe", compared without regard to
        // case.
        return (this == EXAMPLES_HOWTO) && metaDataString.equalsIgnoreCase("fe");
    }
}
