/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A boolean combination of expressions, each joined with its own operator. An empty compound
 * matches nothing.
 */
public class CompoundSearchExpression extends SearchExpression {
    private final List<SearchExpression> fExpressions = new ArrayList<SearchExpression>();

    public CompoundSearchExpression() {
        super(BooleanSearchOperator.MUST_OCCUR);
    }

    public CompoundSearchExpression(SearchExpression... expressions) {
        this(Arrays.asList(expressions));
    }

    public CompoundSearchExpression(Collection<? extends SearchExpression> expressions) {
        super(BooleanSearchOperator.MUST_OCCUR);
        fExpressions.addAll(expressions);
    }

    public void addExpression(SearchExpression expression) {
        fExpressions.add(expression);
    }

    public List<SearchExpression> getExpressions() {
        return Collections.unmodifiableList(fExpressions);
    }

    @Override
    public void accept(SearchVisitor visitor) throws SearchException {
        visitor.visit(this);
    }
}
