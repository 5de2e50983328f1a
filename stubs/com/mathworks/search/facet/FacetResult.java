/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.facet;

/**
 * A facet value and the number of hits that have it.
 */
public class FacetResult<T> {
    private final T fCategory;
    private int fNumResults;

    public FacetResult(T category) {
        fCategory = category;
    }

    public T getCategory() {
        return fCategory;
    }

    public int getNumResults() {
        return fNumResults;
    }

    void increment() {
        fNumResults++;
    }
}
