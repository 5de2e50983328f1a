/*
 * Gives typed, null-returning access to a JsonObject's properties. Each getter asks getProperty
 * for one JSON type. Missing properties and properties of another type both give null, and the
 * reader variants wrap results in new readers so nested JSON can be walked in steps.
 */
package com.mathworks.helpsearch.json.util;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;

public class JsonObjectReader {
    
    private final JsonObject fJsonObject;

    public JsonObjectReader(JsonObject object) {
        fJsonObject = object;
    }

    public String getStringProperty(String name) {
        final JsonString stringProp = getProperty(name, JsonString.class);
        // Returns the unescaped text, or null when the property is absent or is not a string.
        return stringProp == null ? null : stringProp.getUnescapedString();
    }

    public JsonArray getArrayProperty(String name) {
        return getProperty(name, JsonArray.class);
    }

    public JsonArrayReader getArrayReaderProperty(String name) {
        final JsonArray jsonArray = getArrayProperty(name);
        // Returns null instead of an empty reader, so callers must check before reading lists.
        return jsonArray == null ? null : new JsonArrayReader(jsonArray);
    }

    public JsonObject getObjectProperty(String name) {
        return getProperty(name, JsonObject.class);
    }

    public JsonObjectReader getObjectReaderProperty(String name) {
        final JsonObject obj = getObjectProperty(name);
        return obj == null ? null : new JsonObjectReader(obj);
    }

    /**
     * Checks the type before casting, so a wrong-typed property gives null rather than a
     * ClassCastException.
     */
    private <T> T getProperty(String name, Class< T > propClass) {
        final JsonEntity property = fJsonObject.getProperty(name);
        if(property != null && propClass.isInstance(property) ) {
            return propClass.cast(property);
        }
        return null;
    }

}
