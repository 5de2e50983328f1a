/*
 * Builds a query for example pages flagged as top examples, optionally narrowed to a set of
 * product short names and to a product type, and supplies the order for the matching pages. Every
 * constructor delegates to the two-argument one, which stores the filters. buildSearchExpression
 * combines a required top-example clause with the optional product and product-type clauses.
 * getComparator orders pages by their top-examples position.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class TopExamplesRequest implements ExampleRequest {
    
    /**
     * Copied at construction, so later changes to the caller's collection do not alter the query;
     * an empty list means no product filter.
     */
    private final Collection<String> fShortNames;
    /**
     * Null means no product-type filter.
     */
    private final ExampleProductType fProductType;
    
    public TopExamplesRequest() {
        this(Collections.<String>emptyList());
    }
    
    public TopExamplesRequest(String shortName) {
        this(Collections.singletonList(shortName));
    }
    
    public TopExamplesRequest(Collection<String> shortNames) {
        this(null, shortNames);
    }
    
    public TopExamplesRequest(ExampleProductType productType) {
        this(productType, Collections.<String>emptyList());
    }

    public TopExamplesRequest(ExampleProductType type, Collection<String> shortNames) {
        fShortNames = new ArrayList<String>(shortNames);
        fProductType = type;
    }

    @Override
    public SearchExpression buildSearchExpression() {
        Collection<SearchExpression> expressions = new ArrayList<SearchExpression>();

        // The top-example field must hold the literal value "1".
        SearchExpression topExamplesExpr = new SimpleSearchExpression("1", BooleanSearchOperator.MUST_OCCUR);
        topExamplesExpr.addSearchField(ExampleSearchField.TOP_EXAMPLE);
        expressions.add(topExamplesExpr);

        // Example: names ["a","b"] with a non-null type gives three clauses: the top-example
        // clause, the products group, and the product-type clause.
        if (!fShortNames.isEmpty()) {
            SearchExpression prodExpr = buildProductsExpression();
            expressions.add(prodExpr);
        }

        if (fProductType != null) {
            SearchExpression prodTypeExpr = new SimpleSearchExpression(fProductType.toString(), BooleanSearchOperator.MUST_OCCUR);
            prodTypeExpr.addSearchField(ExampleSearchField.PRODUCT_TYPE);
            expressions.add(prodTypeExpr);
        }

        return new CompoundSearchExpression(expressions);        
    }
    
    /**
     * The group is marked must-occur while each name inside is should-occur, so the names act as
     * alternatives within one required clause.
     */
    private SearchExpression buildProductsExpression() {
        CompoundSearchExpression prodsExpr = new CompoundSearchExpression();
        prodsExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        for (String shortName : fShortNames) {
            SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.SHOULD_OCCUR);
            prodExpr.addSearchField(ExampleSearchField.PRODUCT);
            prodsExpr.addExpression(prodExpr);
        }
        return prodsExpr;
    }

    @Override
    public Comparator<ExamplePage> getComparator() {
        return new TopExamplesComparator();
    }

    private static class TopExamplesComparator implements Comparator<ExamplePage> {

        @Override
        public int compare(ExamplePage example1, ExamplePage example2) {
            // Ascending by position: positions 2 and 5 give -3, so the page at position 2 sorts
            // first.
            return example1.getTopExamplesPosition() - example2.getTopExamplesPosition();
        }
    }
}
