/*
 * Supplies the text that the search JSON builders put into their output: facet headers and labels,
 * result paging text, help location names, page-type labels and the required-products prefix.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.Facetable;

public interface SearchJsonStrings
{
    String getFacetHeaderLabel(DocFacet docFacet);

    String getFacetLabel(Facetable docFacet);

    String getResultPageText(int startPos, int endPos, int fullResultCount);

    String getHelpLocationString(HelpLocation location);

    String getDocumentationString();

    String getExamplesString();

    String getSearchTextDesc(String searchText);

    String getRequiredProductsLabel();
}
