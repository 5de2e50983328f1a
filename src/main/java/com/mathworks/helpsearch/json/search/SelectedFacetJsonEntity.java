/*
 * Represents a selected search facet and its ancestors as nested JSON, where each level carries
 * its facet label, its id and the query that clicking it would run. buildHierarchy creates the
 * entity for the selected facet, then walks up its parents, wrapping each level as the
 * refinedfacet of its parent's entity, and returns the topmost ancestor's entity. Only the deepest
 * level carries the refinable sub-facets passed in. Clicking a level moves the selection to its
 * parent, or removes the facet at the top.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedFacetJsonEntity extends SingleFacetJsonEntity
{
    private final List<RefinableFacetJsonEntity> fRefinableSubFacets = new ArrayList<>();
    private final SelectedFacetJsonEntity fRefinedSubFacet;

    private SelectedFacetJsonEntity(Facetable selected,
                                    SearchJsonRequest request,
                                    List<RefinableFacetJsonEntity> refinableChildren){
        super(selected, request);
        fRefinableSubFacets.addAll(refinableChildren);
        fRefinedSubFacet = null;
    }

    private SelectedFacetJsonEntity(Facetable selected,
                                    SearchJsonRequest request,
                                    SelectedFacetJsonEntity selectedChild){
        super(selected, request);
        fRefinedSubFacet = selectedChild;
    }

    static SelectedFacetJsonEntity buildHierarchy(Facetable selected, SearchJsonRequest request){
        return buildHierarchy(selected, request, Collections.<RefinableFacetJsonEntity>emptyList());
    }

    /**
     * Example: selected C under B under A gives A with refinedfacet B, and B with refinedfacet C,
     * while C holds refinableChildren; the object returned is A.
     */
    static SelectedFacetJsonEntity buildHierarchy(Facetable selected, SearchJsonRequest request, List<RefinableFacetJsonEntity> refinableChildren){
        SelectedFacetJsonEntity entity = new SelectedFacetJsonEntity(selected, request, refinableChildren);
        Facetable parent = selected.getParent();
        if(parent != null){
            entity = buildHierarchy(parent, request, entity);
        }
        return entity;
    }

    /**
     * Ancestor levels use the constructor that leaves fRefinableSubFacets empty, so they emit no
     * refinablefacets array.
     */
    private static SelectedFacetJsonEntity buildHierarchy(Facetable selected, SearchJsonRequest request, SelectedFacetJsonEntity selectedChild){
        SelectedFacetJsonEntity entity = new SelectedFacetJsonEntity(selected, request, selectedChild);
        Facetable parent = selected.getParent();
        if(parent != null){
            entity = buildHierarchy(parent, request, entity);
        }
        return entity;
    }

    @Override
    protected JsonObject buildJsonEntity()
    {
        JsonObject jsonObj = buildBasicEntity();
        if(!fRefinableSubFacets.isEmpty()){
            JsonArray refinableArray = new JsonArray();
            refinableArray.addEntities(fRefinableSubFacets);
            jsonObj.addJsonProperty("refinablefacets", refinableArray);
        }
        if(fRefinedSubFacet != null){
            jsonObj.addJsonProperty("refinedfacet", fRefinedSubFacet);
        }
        return jsonObj;
    }

    @Override
    protected DocumentationQuery getFacetActionQuery(DocumentationQuery baseQuery)
    {
        Facetable current = getFacetable();
        Facetable parent = current.getParent();
        // With no parent, clicking drops the facet from the query; otherwise the query swaps this
        // facet for its parent, moving the selection up one level.
        if (parent == null) {
            return getRemoveFacetQuery();
        } else {
            return getChangeFacetQuery(current, parent);
        }
    }
}
