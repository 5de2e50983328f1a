/*
 * Describes one facet that can still be used to refine the results, adding the number of matching
 * results to the basic facet object from SingleFacetJsonEntity.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.search.facet.FacetResult;

public class RefinableFacetJsonEntity extends SingleFacetJsonEntity
{
    private final int fNumResults;

    RefinableFacetJsonEntity(FacetResult<? extends Facetable> facetResults, SearchJsonRequest request) {
        super(facetResults.getCategory(), request);
        fNumResults = facetResults.getNumResults();
    }

    @Override
    protected JsonObject buildJsonEntity() {
        final JsonObject jsonObject = buildBasicEntity();
        // A count of zero or less is written as an empty string rather than "0".
        jsonObject.addStringProperty("facetcount", fNumResults > 0 ? String.valueOf(fNumResults) : "");
        return jsonObject;
    }

    @Override
    protected DocumentationQuery getFacetActionQuery(DocumentationQuery baseQuery) {
        // The action query comes from getChangeFacetQuery with null and this facet; baseQuery is
        // not used.
        return getChangeFacetQuery(null, getFacetable());
    }
}
