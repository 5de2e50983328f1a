/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Double dispatch over the kinds of expression.
 */
public interface SearchVisitor {
    void visit(SimpleSearchExpression expression) throws SearchException;

    void visit(PartialWordSearchExpression expression) throws SearchException;

    void visit(WildcardSearchExpression expression) throws SearchException;

    void visit(ExactPhraseSearchExpression expression) throws SearchException;

    void visit(CompoundSearchExpression expression) throws SearchException;
}
