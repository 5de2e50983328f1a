package com.mathworks.helpsearch.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object. Properties keep the order in which they were first added; adding a name again
 * replaces the value in place.
 */
public class JsonObject implements JsonEntity {

    private final Map<String, JsonEntity> fProperties = new LinkedHashMap<String, JsonEntity>();

    /**
     * A null value is written as the JSON null.
     */
    public void addStringProperty(String name, String value) {
        fProperties.put(name, JsonString.of(value));
    }

    public void addStringProperties(Map<String, String> properties) {
        for (Map.Entry<String, String> property : properties.entrySet()) {
            addStringProperty(property.getKey(), property.getValue());
        }
    }

    public void addIntProperty(String name, int value) {
        fProperties.put(name, new JsonLiteral(value));
    }

    public void addBooleanProperty(String name, boolean value) {
        fProperties.put(name, new JsonLiteral(value));
    }

    /**
     * A null value is written as the JSON null.
     */
    public void addJsonProperty(String name, JsonEntity value) {
        fProperties.put(name, value == null ? JsonLiteral.NULL : value);
    }

    /**
     * Returns null when the object has no property of that name.
     */
    public JsonEntity getProperty(String name) {
        return fProperties.get(name);
    }

    @Override
    public String getJsonString() {
        final StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, JsonEntity> property : fProperties.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JsonStringUtils.toJsonString(property.getKey()))
              .append(':')
              .append(property.getValue().getJsonString());
        }
        return sb.append('}').toString();
    }

    @Override
    public Object toObject() {
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, JsonEntity> property : fProperties.entrySet()) {
            map.put(property.getKey(), property.getValue().toObject());
        }
        return map;
    }
}
