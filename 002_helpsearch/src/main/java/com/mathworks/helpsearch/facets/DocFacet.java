/*
 * Lists the search facets, each tied to the index field it filters on, and gives each facet's
 * query prefix and whether it applies to a documentation set.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocumentationSet;

import java.util.Locale;

public enum DocFacet {
    CATEGORY(DocumentationSearchField.ANCESTOR_ID),
    TYPE(DocumentationSearchField.RESULT_TYPE),
    PRODUCT(DocumentationSearchField.PRODUCT);

    private final DocumentationSearchField fSearchField;

    private DocFacet(final DocumentationSearchField searchField) {
        fSearchField = searchField;
    }

    /**
     * CATEGORY yields "category"; Locale.ENGLISH keeps the lowercasing independent of the default
     * locale.
     */
    public String getFacetPrefix() {
        return toString().toLowerCase(Locale.ENGLISH);
    }

    public DocumentationSearchField getSearchField() {
        return fSearchField;
    }

    public boolean useFacetWithDocSet(final DocumentationSet docSet) {
        if (this == CATEGORY) {
            return (docSet.getFormat() == ContentFormat.DOC_CENTER_DOC);
        }
        return true;
    }
}
