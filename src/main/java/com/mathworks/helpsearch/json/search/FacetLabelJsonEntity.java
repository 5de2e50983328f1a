/*
 * Builds a JSON array describing the facets currently selected in a search, one object per facet
 * with its field prefix, id and display label. The selected facets come from the facet results and
 * include each selected facet's ancestors. A selection deep in a hierarchy is therefore listed
 * together with every level above it.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

public class FacetLabelJsonEntity extends JsonEntityBuilder
{
    private final Collection<Facetable> fSelectedFacets;
    private final SearchJsonStrings fStrings;

    public FacetLabelJsonEntity(SearchJsonRequest request) {
        this(request.getFacetResults(), request.getStrings());
    }

    public FacetLabelJsonEntity(Iterable<DocFacetResults> facetResults, SearchJsonStrings strings) {
        this(getSelectedFacets(facetResults), strings);
    }

    /**
     * Package-private, so callers in this package can pass a collection they have already built.
     */
    FacetLabelJsonEntity(Collection<Facetable> selectedFacets, SearchJsonStrings strings) {
        fSelectedFacets = selectedFacets;
        fStrings = strings;
    }

    @Override
    protected JsonArray buildJsonEntity() {
        final JsonArray array = new JsonArray();
        for (Facetable facetable : fSelectedFacets) {
            final JsonObject obj = new JsonObject();
            // The field is the facet type's prefix and the value is the facet id, which together
            // identify the selection.
            obj.addStringProperty("field", facetable.getFacetType().getFacetPrefix());
            obj.addStringProperty("value", facetable.getFacetId());
            obj.addStringProperty("label", fStrings.getFacetLabel(facetable));
            array.addEntity(obj);
        }
        return array;
    }

    private static Collection<Facetable> getSelectedFacets(Iterable<DocFacetResults> facetResults) {
        final Collection<Facetable> selectedFacets = new ArrayList<>();
        for (DocFacetResults resultsForFacet : facetResults) {
            Facetable selected = resultsForFacet.getSelectedFacet();
            // Walks up from the selected facet through getParent until null, so the order is the
            // selected facet first, then its parent, and so on; a facet type with nothing selected
            // adds nothing.
            while (selected != null) {
                selectedFacets.add(selected);
                selected = selected.getParent();
            }
        }
        return selectedFacets;
    }
}
