package com.mathworks.helpsearch.json;

/**
 * A JSON string. It holds the unescaped text; escaping happens when it is written.
 */
public class JsonString implements JsonEntity {

    private final String fValue;

    public JsonString(String value) {
        fValue = value;
    }

    /**
     * A null value becomes the JSON null, so that callers may add strings that are not set.
     */
    static JsonEntity of(String value) {
        return value == null ? JsonLiteral.NULL : new JsonString(value);
    }

    public String getUnescapedString() {
        return fValue;
    }

    @Override
    public String getJsonString() {
        return JsonStringUtils.toJsonString(fValue);
    }

    @Override
    public Object toObject() {
        return fValue;
    }
}
