/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Matches words starting with the text.
 */
public class PartialWordSearchExpression extends UnarySearchExpression {
    public PartialWordSearchExpression(String searchString) {
        this(searchString, BooleanSearchOperator.MUST_OCCUR);
    }

    public PartialWordSearchExpression(String searchString, BooleanSearchOperator operator) {
        super(searchString, operator);
    }

    @Override
    public void accept(SearchVisitor visitor) throws SearchException {
        visitor.visit(this);
    }
}
