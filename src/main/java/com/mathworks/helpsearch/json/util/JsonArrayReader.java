/*
 * Gives typed list views of a JsonArray, used together with JsonObjectReader to walk parsed JSON.
 * Each call builds a new ArrayList from the array's current items. The string and object views
 * skip items of other types, while the reader view casts every item.
 */
package com.mathworks.helpsearch.json.util;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;

import java.util.ArrayList;
import java.util.List;

public class JsonArrayReader {

    private final JsonArray fJsonArray;

    public JsonArrayReader(JsonArray jsonArray) {
        fJsonArray = jsonArray;
    }

    public List<String> toStringList() {
        final List<String> strings = new ArrayList<String>();

        // Items that are not strings are skipped without error, so the list can be shorter than
        // the array.
        for (JsonEntity jsonEntity : fJsonArray.getItems()) {
            if (jsonEntity instanceof JsonString) {
                strings.add(((JsonString) jsonEntity).getUnescapedString());
            }
        }
        return strings;
    }

    public List<JsonObject> toJsonObjectList() {
        return toList(JsonObject.class);
    }

    public List<JsonObjectReader> toJsonObjectReaderList() {
        final List<JsonObjectReader> readers = new ArrayList<JsonObjectReader>();

        for (JsonEntity jsonEntity : fJsonArray.getItems()) {
            // Unlike toJsonObjectList, this casts every item, so one non-object item throws
            // ClassCastException.
            readers.add(new JsonObjectReader( ((JsonObject)jsonEntity)));
        }
        return readers;
    }

    /**
     * Keeps only items of the requested class, in array order.
     */
    private <T> List< T > toList(Class<T> listItemClass) {
        final List< T > list = new ArrayList<T>();
        for (JsonEntity jsonEntity : fJsonArray.getItems()) {
            if (listItemClass.isInstance(jsonEntity)) {
                list.add(listItemClass.cast(jsonEntity));
            }
        }
        return list;
    }
}
