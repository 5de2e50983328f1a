/*
 * Holds one facet's outcome of a search: the facet kind, the value the user picked and the
 * per-value result list, with the last two filled in by package code after the search.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.search.facet.FacetResult;

import java.util.Collections;
import java.util.List;

public class DocFacetResults implements Comparable<DocFacetResults> {
    private final DocFacet fFacetType;
    private Facetable fSelectedFacet;
    private List<FacetResult<? extends Facetable>> fResults;

    DocFacetResults(final DocFacet facetType) {
        fFacetType = facetType;
    }

    void setSelectedFacet(final Facetable selected) {
        fSelectedFacet = selected;
    }

    public DocFacet getFacetType() {
        return fFacetType;
    }

    public Facetable getSelectedFacet() {
        return fSelectedFacet;
    }

    void setResults(final List<FacetResult<? extends Facetable>> results) {
        fResults = results;
    }

    /**
     * Null until setResults has been called; after that, a read-only view over the stored list.
     */
    public List<FacetResult<? extends Facetable>> getResults() {
        if (fResults == null) {
            return null;
        }
        return Collections.unmodifiableList(fResults);
    }

    /**
     * Orders by enum declaration, so CATEGORY sorts before TYPE and TYPE before PRODUCT.
     */
    public int compareTo(final DocFacetResults docFacetResults) {
        return getFacetType().compareTo(docFacetResults.getFacetType());
    }
}
