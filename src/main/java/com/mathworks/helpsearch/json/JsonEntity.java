package com.mathworks.helpsearch.json;

/**
 * A JSON value: object, array, string, number, boolean or null.
 */
public interface JsonEntity {

    /**
     * The JSON text of this value. Strings are escaped with JsonStringUtils.
     */
    String getJsonString();

    /**
     * The plain Java value: a String, Number, Boolean or null, and a Map or List of such values
     * for objects and arrays.
     */
    Object toObject();
}
