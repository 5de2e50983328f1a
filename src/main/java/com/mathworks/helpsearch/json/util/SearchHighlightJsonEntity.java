/*
 * Rebuilds, on every call, an object with the highlighted "text" and an "extents" array holding
 * one {start, end} object per extent, in the order getExtents returns them. The offsets are copied
 * unchanged, so what they count from and whether end is inclusive are as SearchHighlight defines
 * them.
 */
package com.mathworks.helpsearch.json.util;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.search.SearchHighlight;

/**
 * A highlighted text: the text and the start and end of each keyword marked in it.
 */
public class SearchHighlightJsonEntity extends JsonEntityBuilder {
    private final SearchHighlight fHighlight;

    public SearchHighlightJsonEntity(SearchHighlight highlight) {
        fHighlight = highlight;
    }

    @Override
    protected JsonEntity buildJsonEntity() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("text", fHighlight.getHighlightText());
        final JsonArray extents = new JsonArray();
        for (SearchHighlight.Extent extent : fHighlight.getExtents()) {
            final JsonObject extentObject = new JsonObject();
            extentObject.addIntProperty("start", extent.getStart());
            extentObject.addIntProperty("end", extent.getEnd());
            extents.addEntity(extentObject);
        }
        // The property is always present; with no extents it is an empty array.
        jsonObject.addJsonProperty("extents", extents);
        return jsonObject;
    }
}
