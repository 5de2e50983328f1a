package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationSearchField;

import java.util.Locale;

/**
 * Enum of the facet types the doc has.
 */
public enum DocFacet
{
    /**
     * Products
     */
    PRODUCT(DocumentationSearchField.PRODUCT),

    /**
     * Topic categories
     */
    CATEGORY(DocumentationSearchField.ANCESTOR_ID),

    /**
     * Result information types
     */
    TYPE(DocumentationSearchField.RESULT_TYPE);

    /**
     * Declaration order matters. FacetHelperBuilder lays out facets in values() order, and
     * DocFacetResults sorts by it.
     */
    private final DocumentationSearchField fSearchField;

    private DocFacet(final DocumentationSearchField searchField)
    {
        fSearchField = searchField;
    }


    /**
     * Returns the DocFacet corresponding to the passed in facet prefix, or null if there is none
     * @param facetPrefix - The facet prefix to look up
     * @return - The corresponding facet enum type, or null if there is none
     */
    public static DocFacet fromFacetPrefix(final String facetPrefix)
    {
        try {
            // Matched case-insensitively against the constant names. The English locale keeps case
            // mapping stable across default locales. An unknown prefix gives null, but a null
            // prefix throws NullPointerException.
            return valueOf(facetPrefix.toUpperCase(Locale.ENGLISH));
        } catch (final IllegalArgumentException iae) {
            return null;
        }
    }


    /**
     * @return the facet prefix (lower-case String version of the complete facet name)
     */
    public String getFacetPrefix()
    {
        // This is the inverse of fromFacetPrefix, e.g. CATEGORY gives "category".
        return toString().toLowerCase(Locale.ENGLISH);
    }


    /**
     * @return the underlying search field used to specify the value of this facet.
     */
    public DocumentationSearchField getSearchField()
    {
        return fSearchField;
    }


    /**
     * Whether this facet is valid for use with the given documentation format.
     * @param format - The format of the content.
     * @return true iff this facet should be used in search results for the given format.
     */
    public boolean useFacetWithFormat(final ContentFormat format)
    {
        // The category facet applies only to DOC_CENTER_DOC content; every other facet applies to
        // all formats.
        if (this == CATEGORY) {
            return format == ContentFormat.DOC_CENTER_DOC;
        } else {
            return true;
        }
    }
}
