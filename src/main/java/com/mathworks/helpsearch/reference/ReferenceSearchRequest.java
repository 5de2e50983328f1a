package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchStringParseException;
import com.mathworks.search.SearchStringParser;

/**
 * A search that only returns reference pages. Pages with the refpage flag that match the specified
 * query will be returned.
 */
public class ReferenceSearchRequest extends ReferenceRequest {

    private final SearchExpression fBaseExpression;

    @SuppressWarnings("unchecked")
    private static final DocumentationSearchField[] DEFAULT_FIELDS = new DocumentationSearchField[] {
            DocumentationSearchField.TITLE_SEARCH };

    /**
     * Constructs a search request with a base search expression. See {@link #getBaseExpression()}.
     * No additional expressions are included in the search.
     * 
     * @param expression the base expression for this search
     */
    public ReferenceSearchRequest(final SearchExpression expression) {
        // The expression may be null; getFullSearchExpression then skips the base clause. This
        // constructor sets no name comparator.
        fBaseExpression = expression;
    }

    /**
     * Constructs. See {@link #getBaseExpression()}.
     * 
     * @param searchString the search to use for this request
     * @param searchFields specifies the ways the search should be done
     * @throws SearchStringParseException if there is a failure in rendering the search into a
     *             {@link SearchExpression}
     */
    public ReferenceSearchRequest(
            final String searchString,
            final SearchField<DocumentationSearchField>... searchFields) throws SearchStringParseException {
        // The base expression is built first, then the name comparator is placed ahead of the
        // default entity-type and product ordering.
        this(buildSearchExpression(searchString, searchFields));
        setResultComparator(new ReferenceEntityNameComparator(searchString));
    }

    @Override
    protected SearchExpression getBaseExpression() {
        return fBaseExpression;
    }

    private static SearchExpression buildSearchExpression(
            final String searchString,
            SearchField<DocumentationSearchField>... searchFields)
            throws SearchStringParseException {
        // With no fields given, the search falls back to TITLE_SEARCH. Only the local parameter is
        // reassigned. A null array fails here on length.
        if (searchFields.length == 0) {
            searchFields = DEFAULT_FIELDS;
        }
        return SearchStringParser.buildExpression(
                searchString,
                BooleanSearchOperator.MUST_OCCUR,
                searchFields);
    }
}
