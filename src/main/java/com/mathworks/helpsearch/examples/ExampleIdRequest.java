/*
 * Builds a search query that finds examples by id, optionally limited to one product.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.List;

public class ExampleIdRequest implements ExampleRequest
{
    private final String fProductShortName;
    /**
     * Copied from the constructor argument, so later changes to the caller's list don't alter the
     * query.
     */
    private final List<String> fExampleIds = new ArrayList<>();

    public ExampleIdRequest(String shortName, List<String> exampleIds)
    {
        fProductShortName = shortName;
        fExampleIds.addAll(exampleIds);
    }

    @Override
    public SearchExpression buildSearchExpression()
    {
        SearchExpression idsExpr = buildIdsExpression();
        // A null short name gives the ids-only query, with no product restriction.
        if (fProductShortName == null) {
            return idsExpr;
        }

        return new CompoundSearchExpression(new SearchExpression[]{idsExpr, buildProductExpression()});
    }

    private SearchExpression buildIdsExpression()
    {
        CompoundSearchExpression expr = new CompoundSearchExpression();
        for (String id : fExampleIds) {
            // Each id becomes a should-occur clause on the ID field; the group as a whole is
            // marked must-occur below.
            SearchExpression idExpr = new SimpleSearchExpression(id, BooleanSearchOperator.SHOULD_OCCUR);
            idExpr.addSearchField(ExampleSearchField.ID);
            expr.addExpression(idExpr);
        }
        expr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return expr;
    }

    private SearchExpression buildProductExpression()
    {
        // A must-occur clause on the PRODUCT field, joined with the id group in
        // buildSearchExpression.
        SearchExpression prodExpr = new SimpleSearchExpression(fProductShortName, BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(ExampleSearchField.PRODUCT);
        return prodExpr;
    }
}
