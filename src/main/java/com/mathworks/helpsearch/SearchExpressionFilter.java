package com.mathworks.helpsearch;

import com.mathworks.search.SearchExpression;

/**
 * Narrows a search expression, for example to some products.
 */
public interface SearchExpressionFilter {
    /**
     * @return the expression with the filter joined to it, or the expression itself when there is
     * nothing to filter
     */
    SearchExpression addFilterToExpression(SearchExpression expression);
}
