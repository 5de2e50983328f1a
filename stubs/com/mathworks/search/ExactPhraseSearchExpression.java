/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Matches the text as a phrase.
 */
public class ExactPhraseSearchExpression extends UnarySearchExpression {
    public ExactPhraseSearchExpression(String searchString, BooleanSearchOperator operator) {
        super(searchString, operator);
    }

    @Override
    public void accept(SearchVisitor visitor) throws SearchException {
        visitor.visit(this);
    }
}
