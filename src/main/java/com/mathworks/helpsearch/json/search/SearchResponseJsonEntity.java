package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;

/**
 * One answer to a search: an object with the answer's type and the search string it answers, to
 * which the subclass adds its own properties.
 */
public abstract class SearchResponseJsonEntity extends JsonEntityBuilder {
    private final String fSearchString;

    protected SearchResponseJsonEntity(String searchString) {
        fSearchString = searchString;
    }

    protected abstract String getResponseType();

    protected abstract void populateJsonObject(JsonObject jsonObject);

    @Override
    protected JsonEntity buildJsonEntity() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addStringProperty("responsetype", getResponseType());
        jsonObject.addStringProperty("searchstring", fSearchString);
        populateJsonObject(jsonObject);
        return jsonObject;
    }
}
