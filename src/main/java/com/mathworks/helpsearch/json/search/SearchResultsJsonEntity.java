/*
 * Builds the JSON body of a successful search: the results list, facet data, page data and facet
 * labels, each derived from the same search request and nested under fixed property names.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.json.JsonObject;

public class SearchResultsJsonEntity extends SearchResponseJsonEntity
{
    private final FacetDataJsonEntity fFacetJson;
    private final PageDataJsonEntity fPageData;
    private final SearchResultListJsonEntity fSearchResults;
    private final FacetLabelJsonEntity fFacetLabels;

    public SearchResultsJsonEntity(SearchJsonRequest request)
    {
        // The superclass receives only the query's search text; everything else reaches the JSON
        // through the four child entities built from the request.
        super(request.getQuery().getSearchText());
        fSearchResults = new SearchResultListJsonEntity(request);
        fPageData = new PageDataJsonEntity(request);
        fFacetLabels = new FacetLabelJsonEntity(request);
        fFacetJson = new FacetDataJsonEntity(request);
    }

    @Override
    protected String getResponseType()
    {
        return "success";
    }

    protected void populateJsonObject(JsonObject jsonObject)
    {
        jsonObject.addStringProperty("responsetype", "success");
        jsonObject.addJsonProperty("results", fSearchResults);
        jsonObject.addJsonProperty("facets", fFacetJson);
        jsonObject.addJsonProperty("pagedata", fPageData);
        jsonObject.addJsonProperty("facetlabels", fFacetLabels);
    }

    /**
     * Returns the same results entity that populateJsonObject nests under "results".
     */
    public SearchResultListJsonEntity getResultsListEntity()
    {
        return fSearchResults;
    }
}
