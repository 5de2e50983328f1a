package com.mathworks.helpsearch.reference;

/**
 * The JSON form of a {@link ReferenceData}: each field's key is its name in lower case.
 */
public class ReferenceDataJsonEntity {
    public enum Field {
        PRODUCT, ENTITY_TYPE, ENTITY_NAME, SUMMARY, DESCRIPTION, RELATIVE_PATH, SEE_ALSO_LINKS, SYNTAX_LINES
    }
}
