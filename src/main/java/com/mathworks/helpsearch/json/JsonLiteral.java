package com.mathworks.helpsearch.json;

/**
 * A JSON number, true, false or null. The value is a Number, a Boolean or null, and
 * String.valueOf of it is the JSON text.
 */
class JsonLiteral implements JsonEntity {

    static final JsonLiteral NULL = new JsonLiteral(null);

    private final Object fValue;

    JsonLiteral(Object value) {
        fValue = value;
    }

    @Override
    public String getJsonString() {
        return String.valueOf(fValue);
    }

    @Override
    public Object toObject() {
        return fValue;
    }
}
