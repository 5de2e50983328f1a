package com.mathworks.helpsearch.reference;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;

/**
 * Wraps another request and narrows its results by requiring this decorator's expression as well.
 */
public abstract class ReferenceRequestDecorator extends ReferenceRequest
{
    private final ReferenceRequest fBaseRequest;

    protected ReferenceRequestDecorator(final ReferenceRequest baseRequest)
    {
        fBaseRequest = baseRequest;
    }

    @Override
    protected SearchExpression getFullSearchExpression()
    {
        SearchExpression wrappedExpr = fBaseRequest.getFullSearchExpression();

        if (wrappedExpr == null)
        {
            // With no base expression, the decorator's expression is used alone and keeps whatever
            // operator it was created with.
            return createDecoratorExpression();
        }
        else
        {
            // Both sides are set to MUST_OCCUR so the compound matches only when both match. This
            // changes the expression object returned by the base request.
            wrappedExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);

            SearchExpression decoratorExpression = createDecoratorExpression();
            decoratorExpression.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);

            return new CompoundSearchExpression(wrappedExpr, decoratorExpression);
        }
    }

    /**
     * Creates the match {@link SearchExpression} for this decorator.
     * The returned expression will be combined using MUST_OCCUR
     * with the existing search expression to which this decorator is applied.
     */
    protected abstract SearchExpression createDecoratorExpression();
}
