/*
 * A query for examples: its search expression plus an optional ordering, where null keeps engine
 * order.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.search.SearchExpression;

import java.util.Comparator;

public interface ExampleRequest {
    public SearchExpression buildSearchExpression();

    default public Comparator<ExamplePage> getComparator() { return null; }
}
