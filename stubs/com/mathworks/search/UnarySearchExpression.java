/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * An expression over one piece of search text.
 */
public abstract class UnarySearchExpression extends SearchExpression {
    private final String fSearchString;

    protected UnarySearchExpression(String searchString, BooleanSearchOperator operator) {
        super(operator);
        fSearchString = searchString;
    }

    public String getSearchString() {
        return fSearchString;
    }
}
