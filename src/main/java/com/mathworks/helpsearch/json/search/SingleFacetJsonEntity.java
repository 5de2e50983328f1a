/*
 * Base for JSON entities that describe one facet: buildBasicEntity writes its display label, its
 * id and the query that clicking it should run, while subclasses choose that query by implementing
 * getFacetActionQuery. Helpers derive such queries from the request's current query, either
 * removing a facet and its ancestors or replacing one facet type with another. Both helpers work
 * on an EnumMap copy, so the request's own facet map is not modified by them.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.EnumMap;
import java.util.Map;

public abstract class SingleFacetJsonEntity extends JsonEntityBuilder
{
    private final Facetable fFacetable;
    private final SearchJsonRequest fRequest;

    SingleFacetJsonEntity(Facetable facetable, SearchJsonRequest request){
        fFacetable = facetable;
        fRequest = request;
    }

    @Override
    abstract protected JsonObject buildJsonEntity();

    protected JsonObject buildBasicEntity(){
        JsonObject jsonObject = new JsonObject();
        String facetLabel = fRequest.getStrings().getFacetLabel(fFacetable);
        jsonObject.addStringProperty("facetname", facetLabel);
        jsonObject.addStringProperty("facetid", fFacetable.getFacetId());
        //figure out what happens when you click this facet.
        DocumentationQuery facetActionQuery = getFacetActionQuery();
        SearchQueryJsonEntity queryEntity = new SearchQueryJsonEntity(facetActionQuery);
        jsonObject.addJsonProperty("faceturlquery", queryEntity);
        return jsonObject;
    }

    /**
     * Binds the subclass hook to the request's current query, which is what buildBasicEntity
     * relies on.
     */
    final DocumentationQuery getFacetActionQuery(){
        return getFacetActionQuery(fRequest.getQuery());
    }

    abstract protected DocumentationQuery getFacetActionQuery(DocumentationQuery baseQuery);

    protected final Facetable getFacetable(){
        return fFacetable;
    }

    protected final DocumentationQuery getRemoveFacetQuery(){
        final Map<DocFacet, String> facets = copyOriginalFacets();
        removeFacets(facets, fFacetable);

        final DocumentationQuery removeFacetQuery =
                new DocumentationQuery(fRequest.getQuery().getSearchText(), facets);

        return removeFacetQuery;
    }

    /**
     * Walks from the facet up through every ancestor, deleting each one's type; for example, a
     * facet under a PRODUCT parent removes its own type, PRODUCT, and also CATEGORY.
     */
    private static void removeFacets(final Map<DocFacet, String> facets, final Facetable fromFacet) {

        Facetable facet = fromFacet;
        while (facet != null) {
            facets.remove(facet.getFacetType());
            //Remove Product and Category at the same time.
            if (facet.getFacetType() ==  DocFacet.PRODUCT) {
                facets.remove(DocFacet.CATEGORY);
            }
            facet = facet.getParent();
        }
    }

    protected final DocumentationQuery getChangeFacetQuery(Facetable from, Facetable to){
        final Map<DocFacet, String> facets = copyOriginalFacets();
        //Remove first
        if (from != null && from.getFacetType() != to.getFacetType()){
            facets.remove(from.getFacetType());
        }
        //Then add
        facets.put(to.getFacetType(), to.getFacetId());

        DocumentationQuery changeFacetQuery =
                new DocumentationQuery(fRequest.getQuery().getSearchText(), facets);

        return changeFacetQuery;
    }

    private Map<DocFacet,String> copyOriginalFacets(){
        final Map<DocFacet, String> facetMap = fRequest.getQuery().getFacets();
        // EnumMap's copy constructor throws IllegalArgumentException for an empty map that is not
        // an EnumMap, because it cannot infer the key type, so null and empty maps start from
        // DocFacet.class instead.
        if (facetMap == null || facetMap.isEmpty()) {
            return new EnumMap<DocFacet, String> (DocFacet.class);
        }  else {
            return new EnumMap<DocFacet, String> (facetMap);
        }
    }
}
