/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.relevance;

/**
 * Scales a document's base value by how popular its key is.
 */
public interface Popularity {
    float applyPopularityValue(String key, float baseValue);
}
