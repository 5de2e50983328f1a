/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.relevance;

/**
 * Leaves every value as it is.
 */
public final class NullPopularity implements Popularity {
    private static final Popularity INSTANCE = new NullPopularity();

    private NullPopularity() {
    }

    public static Popularity getInstance() {
        return INSTANCE;
    }

    @Override
    public float applyPopularityValue(String key, float baseValue) {
        return baseValue;
    }
}
