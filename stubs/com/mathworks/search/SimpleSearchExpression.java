/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Matches the words of the text, each required.
 */
public class SimpleSearchExpression extends UnarySearchExpression {
    public SimpleSearchExpression(String searchString) {
        this(searchString, BooleanSearchOperator.MUST_OCCUR);
    }

    public SimpleSearchExpression(String searchString, BooleanSearchOperator operator) {
        super(searchString, operator);
    }

    @Override
    public void accept(SearchVisitor visitor) throws SearchException {
        visitor.visit(this);
    }
}
