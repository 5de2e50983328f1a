package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.RelativeHelpLocation;
import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocumentationFacetVisitor;

import java.util.Collection;
import java.util.Collections;

/**
 * A simplified implementation of {@link DocProduct}.
 */
public final class SimpleDocProduct extends AbstractDocSetItem implements DocProduct {

    /**
     * Constructor with a string for the help location, which is wrapped in a
     * {@link RelativeHelpLocation}. The given helpLocation must be a valid parseable help location
     * string, but this is not checked at construct-time.
     * 
     * @param docSet the document set this product is associated with. May not be null.
     * @param shortName the short name of the product. May not be null.
     * @param displayName the display name of the product. May not be null.
     * @param helpLocation the string representation of a relative help location.
     */
    @Deprecated
    public SimpleDocProduct(final DocumentationSet docSet, final String shortName, final String displayName, final String helpLocation) {
        // The string is always wrapped as a RelativeHelpLocation, even if it holds an absolute
        // location, and is not parsed until used.
        this(docSet, shortName, displayName, new RelativeHelpLocation(helpLocation));
    }

    public SimpleDocProduct(final DocumentationSet docSet, final String shortName, final String displayName, final HelpLocation helpLocation) {
        super(docSet, shortName, displayName, helpLocation);
    }

    @Override
    public DocFacet getFacetType() {
        return DocFacet.PRODUCT;
    }

    /**
     * Add-ons are looked up through the doc set each time. Without a doc set, the result is an
     * immutable empty list.
     */
    @Override
    public Collection<DocAddOn> getDocAddOns() {
        final DocumentationSet docSet = getDocSet();
        if (docSet != null) {
            return docSet.getDocAddOnsForProduct(this);
        }
        return Collections.emptyList();
    }

    /**
     * ProductFilter builds its clauses from this value, so for this class the search clauses match
     * on the short name.
     */
    @Override
    public String getIndexValue() {
        return fShortName;
    }

    @Override
    public String getFacetId() {
        return fShortName;
    }

    @Override
    public String getQueryStringValue() {
        return fShortName;
    }

    /**
     * Products are top-level facets, so there is never a parent.
     */
    @Override
    public DocProduct getParent() {
        return null;
    }

    @Override
    public void accept(final DocumentationFacetVisitor visitor) {
        visitor.visit(this);
    }

}
