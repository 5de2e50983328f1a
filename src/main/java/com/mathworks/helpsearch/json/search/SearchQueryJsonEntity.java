/*
 * Rebuilds, on every call, a flat JSON object whose "searchtext" property comes first, followed by
 * one string property per selected facet, named by the facet's prefix, in the iteration order of
 * the query's facet map.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.Map;

/**
 * A query as JSON: its search text and the value of each selected facet under the facet's prefix.
 */
public class SearchQueryJsonEntity extends JsonEntityBuilder {
    private final DocumentationQuery fQuery;

    public SearchQueryJsonEntity(DocumentationQuery query) {
        fQuery = query;
    }

    @Override
    protected JsonEntity buildJsonEntity() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("searchtext", fQuery.getSearchText());
        for (Map.Entry<DocFacet, String> facet : fQuery.getFacets().entrySet()) {
            // A null facet value is written as the JSON null, because addStringProperty turns null
            // into JsonLiteral.NULL.
            jsonObject.addStringProperty(facet.getKey().getFacetPrefix(), facet.getValue());
        }
        return jsonObject;
    }
}
