/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * One hit: its stored field values and its score.
 */
public interface SearchResult {
    /**
     * Null when the hit has no stored value for the field.
     */
    String getFieldValue(String fieldName);

    float getScore();
}
