/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * An expression and how many of its best hits to deliver; 0 or less delivers every hit.
 */
public class SearchCriteria {
    private final SearchExpression fExpression;
    private int fMaxResults;

    public SearchCriteria(SearchExpression expression) {
        fExpression = expression;
    }

    public SearchExpression getSearchExpression() {
        return fExpression;
    }

    public void setMaxResults(int maxResults) {
        fMaxResults = maxResults;
    }

    public int getMaxResults() {
        return fMaxResults;
    }
}
