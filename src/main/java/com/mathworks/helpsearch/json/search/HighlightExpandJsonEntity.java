/*
 * Builds a JSON object that maps each search-text token to the full set of highlight terms
 * containing it. The search text is lower-cased and split on whitespace. Each token takes the
 * first set in the list that contains it. Tokens that no set contains get no property.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;

import java.util.List;
import java.util.Set;

public class HighlightExpandJsonEntity extends JsonEntityBuilder {

    private final List<Set<String>> fHighlightExpand;
    private final String fSearchText;

    public HighlightExpandJsonEntity(SearchJsonRequest request) {
        this(request.getQuery().getSearchText(), request.getHighlightExpand());
    }

    public HighlightExpandJsonEntity(String searchText, List<Set<String>> highlightExpand) {
        // Uses the default locale for lower-casing; highlight sets must hold lower-case terms, or
        // tokens will not match them.
        fSearchText = searchText.toLowerCase();
        fHighlightExpand = highlightExpand;
    }

    protected JsonEntity buildJsonEntity() {
        return getHighlightExpandEntity();
    }

    private JsonEntity getHighlightExpandEntity() {
        final JsonObject searchTextTokenJson = new JsonObject();
        // Text with leading whitespace yields an empty first token, which matches only a set
        // containing the empty string.
        String[] searchTextSplit = fSearchText.split("\\s+"); //split on any ws

        for (String searchTextToken : searchTextSplit) {
            // The first set containing the token wins and the break stops the search; for "Plot
            // line", a set {plot, plots} gives "plot": ["plot","plots"].
            for (Set<String> highlightSet : fHighlightExpand) {
                if (!highlightSet.contains(searchTextToken)) {
                    continue; // This searchTextToken doesn't need to be highlightSet.
                }
                final JsonArray jsonArray = new JsonArray();

                // Array order follows the set's iteration order, and each term is trimmed.
                for (String highlight : highlightSet) {
                    jsonArray.addEntity(new JsonString(highlight.trim()));
                }
                searchTextTokenJson.addJsonProperty(searchTextToken, jsonArray);
                break;
            }
        }

        return searchTextTokenJson;
    }
}
