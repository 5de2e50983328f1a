/*
 * Builds, on every call, a JSON array with one object per facet results of the request, each
 * giving the facet's prefix as "field" and its label from the request's strings as "header". Each
 * facet result is first wrapped in a RefinableFacetJsonEntity. When the facet has a selected
 * facet, that list goes to SelectedFacetJsonEntity.buildHierarchy for "selectedfacet"; otherwise
 * it is written as the "refinablefacets" array, so each object gets one of these two properties.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.search.facet.FacetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The facets of a search: for each facet its header and either its selected facet, with the facets
 * below it that refine the search further, or the facets that can be selected, with their counts.
 */
public class FacetDataJsonEntity extends JsonEntityBuilder {
    private final SearchJsonRequest fRequest;

    public FacetDataJsonEntity(SearchJsonRequest request) {
        fRequest = request;
    }

    @Override
    protected JsonEntity buildJsonEntity() {
        final JsonArray jsonArray = new JsonArray();
        for (DocFacetResults<?> facetResults : fRequest.getFacetResults()) {
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addStringProperty("field", facetResults.getFacetType().getFacetPrefix());
            jsonObject.addStringProperty("header", fRequest.getStrings().getFacetHeaderLabel(facetResults.getFacetType()));
            final List<RefinableFacetJsonEntity> refinable = new ArrayList<>();
            // Null results count as none: the facet then gets an empty "refinablefacets" array or
            // an empty list for the hierarchy.
            if (facetResults.getResults() != null) {
                for (FacetResult<? extends Facetable> result : facetResults.getResults()) {
                    refinable.add(new RefinableFacetJsonEntity(result, fRequest));
                }
            }
            final Facetable selected = facetResults.getSelectedFacet();
            if (selected != null) {
                jsonObject.addJsonProperty("selectedfacet", SelectedFacetJsonEntity.buildHierarchy(selected, fRequest, refinable));
            } else {
                final JsonArray refinableArray = new JsonArray();
                refinableArray.addEntities(refinable);
                jsonObject.addJsonProperty("refinablefacets", refinableArray);
            }
            jsonArray.addEntity(jsonObject);
        }
        return jsonArray;
    }
}
