package com.mathworks.helpsearch.facets;

import com.mathworks.search.facet.FacetResult;

import java.util.Collections;
import java.util.List;

/**
 * A class encapsulating details about the facet results for
 * a particular doc facet type.
 */
public class DocFacetResults<T extends Facetable> implements Comparable<DocFacetResults>
{
    private final DocFacet fFacetType;
    /**
     * May be null, meaning no facet is selected.
     */
    private Facetable fSelectedFacet;
    private List<FacetResult<T>> fResults;


    public DocFacetResults(final DocFacet facetType)
    {
        fFacetType = facetType;
    }


    /**
     * Sets the selected facet for this DocFacetResult
     * @param selected - the currently selected facet.  This may be null to denote no facet
     *     is currently selected.
     */
    public void setSelectedFacet(final Facetable selected)
    {
        fSelectedFacet = selected;
    }


    /**
     * @return the facet type of these results
     */
    public DocFacet getFacetType()
    {
        return fFacetType;
    }


    /**
     * @return the currently selected facet, or null
     *     if none is selected.
     */
    public Facetable getSelectedFacet()
    {
        return fSelectedFacet;
    }


    /**
     * The list is stored as given, so later changes by the caller show through getResults.
     */
    public void setResults(final List<FacetResult<T>> results)
    {
        fResults = results;
    }

    public List<FacetResult<T>> getResults()
    {
        if (fResults == null) {
            return null;
        } else {
            // A read-only view, or null if setResults was never called.
            return Collections.unmodifiableList(fResults);
        }
    }

    @Override
    public int compareTo(final DocFacetResults docFacetResults)
    {
        // Orders by DocFacet declaration order, e.g. PRODUCT before CATEGORY before TYPE.
        return getFacetType().compareTo(docFacetResults.getFacetType());
    }

}
