package com.mathworks.helpsearch.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A JSON array.
 */
public class JsonArray implements JsonEntity {

    private final List<JsonEntity> fItems = new ArrayList<JsonEntity>();

    /**
     * A null entity is written as the JSON null.
     */
    public void addEntity(JsonEntity entity) {
        fItems.add(entity == null ? JsonLiteral.NULL : entity);
    }

    public void addEntities(Collection<? extends JsonEntity> entities) {
        for (JsonEntity entity : entities) {
            addEntity(entity);
        }
    }

    /**
     * A null string is written as the JSON null.
     */
    public void addString(String value) {
        fItems.add(JsonString.of(value));
    }

    public void addStrings(Collection<String> values) {
        for (String value : values) {
            addString(value);
        }
    }

    public List<JsonEntity> getItems() {
        return Collections.unmodifiableList(fItems);
    }

    public int size() {
        return fItems.size();
    }

    @Override
    public String getJsonString() {
        final StringBuilder sb = new StringBuilder("[");
        for (JsonEntity item : fItems) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(item.getJsonString());
        }
        return sb.append(']').toString();
    }

    @Override
    public Object toObject() {
        final List<Object> list = new ArrayList<Object>();
        for (JsonEntity item : fItems) {
            list.add(item.toObject());
        }
        return list;
    }

    /**
     * The JSON text; CategoryLeafItemInfo stores it in the index and parses it back later.
     */
    @Override
    public String toString() {
        return getJsonString();
    }
}
