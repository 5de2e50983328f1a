/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.Collection;

/**
 * The positive terms of an expression, for highlighting; a partial word keeps a trailing *.
 * The project's own visitor of the same name does the walk.
 */
public class SearchKeywordsVisitor {
    private SearchKeywordsVisitor() {
    }

    public static Collection<String> getSearchKeywords(SearchExpression expression) throws SearchException {
        final com.mathworks.helpsearch.SearchKeywordsVisitor visitor = new com.mathworks.helpsearch.SearchKeywordsVisitor();
        expression.accept(visitor);
        return visitor.getSearchKeywords();
    }
}
