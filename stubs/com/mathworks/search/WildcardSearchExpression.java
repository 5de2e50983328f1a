/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Matches the text with * and ? wildcards.
 */
public class WildcardSearchExpression extends UnarySearchExpression {
    public WildcardSearchExpression(String searchString) {
        this(searchString, BooleanSearchOperator.MUST_OCCUR);
    }

    public WildcardSearchExpression(String searchString, BooleanSearchOperator operator) {
        super(searchString, operator);
    }

    @Override
    public void accept(SearchVisitor visitor) throws SearchException {
        visitor.visit(this);
    }
}
