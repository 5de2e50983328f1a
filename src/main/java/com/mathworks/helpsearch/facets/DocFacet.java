/*
 * Maps each facet kind to the filter expression built from a user's selected value, and decides
 * whether a facet applies to a query and content format. Facet prefixes are the lowercase constant
 * names and are parsed back case-insensitively. CATEGORY is collected only for formats other than
 * CLASSIC_DOC, and only when the query already holds a PRODUCT selection.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.ProductSearchExpression;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Locale;

/**
 * TYPE and CATEGORY each filter on one field, while PRODUCT builds its filter through
 * ProductSearchExpression.
 */
public enum DocFacet
{
    TYPE(DocumentationSearchField.RESULT_TYPE),
    PRODUCT(new ProductExpressionBuilder()),
    CATEGORY(DocumentationSearchField.ANCESTOR_ID);

    private final SearchExpressionBuilder fExprBuilder;

    private DocFacet(DocumentationSearchField field)
    {
        this(new DefaultExpressionBuilder(field));
    }

    private DocFacet(SearchExpressionBuilder exprBuilder)
    {
        fExprBuilder = exprBuilder;
    }

    /**
     * Returns null instead of throwing for an unknown prefix: "Type" gives TYPE, while "foo" makes
     * valueOf throw IllegalArgumentException, which becomes null. A null prefix fails in
     * toUpperCase with a NullPointerException, and that exception is not caught here.
     */
    public static DocFacet fromFacetPrefix(String facetPrefix)
    {
        try {
            return valueOf(facetPrefix.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException iae) {
            return null;
        }
    }

    /**
     * Inverse of fromFacetPrefix, so PRODUCT becomes "product". Locale.ENGLISH keeps the case
     * mapping the same under any default locale, for example a Turkish one.
     */
    public String getFacetPrefix()
    {
        return this.toString().toLowerCase(Locale.ENGLISH);
    }

    public SearchExpression createSearchExpression(String selectedValue)
    {
        return fExprBuilder.buildExpression(selectedValue);
    }

    /**
     * Both conditions must hold for CATEGORY, for example a non-classic format with no PRODUCT key
     * in the query's facets gives false. TYPE and PRODUCT are collected in every case.
     */
    public boolean isFacetCollected(ContentFormat contentFormat, DocumentationQuery query)
    {
        if (this == CATEGORY) {
            return useFacetWithFormat(contentFormat) && query.getFacets().containsKey(PRODUCT);
        } else {
            return true;
        }
    }

    public boolean useFacetWithFormat(ContentFormat format)
    {
        return ((this != CATEGORY) || (format != ContentFormat.CLASSIC_DOC));
    }

    private static interface SearchExpressionBuilder
    {
        public SearchExpression buildExpression(String selectedValue);
    }

    private static class ProductExpressionBuilder implements SearchExpressionBuilder
    {
        public SearchExpression buildExpression(String facetId)
        {
            return new ProductSearchExpression(facetId, true);
        }
    }

    private static class DefaultExpressionBuilder implements SearchExpressionBuilder
    {
        private final DocumentationSearchField iField;

        private DefaultExpressionBuilder(DocumentationSearchField field)
        {
            iField = field;
        }

        /**
         * Produces a required exact-value match of the selection, limited to the one field this
         * builder was created with.
         */
        public SearchExpression buildExpression(String selectedFacet)
        {
            SearchExpression expr = new SimpleSearchExpression(selectedFacet);
            expr.addSearchField(iField);
            expr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
            return expr;
        }
    }
}
