package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This filter class creates an expression to include only the specified documentation products.
 */
public class ProductFilter implements SearchExpressionFilter {
    private final Set<DocProduct> fProducts;
    private final SearchExpression fProductFilterExpr;
    private final DocumentationSet fDocSet;

    /**
     * fProducts removes duplicates and keeps the caller's order. The expression, however, is built
     * from the collection as given, so its size counts duplicates.
     */
    public ProductFilter(final DocumentationSet docSet, final Collection<DocProduct> products) {
        this(docSet, products, DocumentationSearchField.PRODUCT);
    }

    private ProductFilter(final DocumentationSet docSet, final Collection<DocProduct> products, final SearchField productField) {
        fProducts = new LinkedHashSet<DocProduct>(products);
        fDocSet = docSet;
        fProductFilterExpr = createExpression(docSet, products, productField);
    }

    /**
     * The filter of the selected products on another product field, such as that of reference or
     * category documents.
     */
    public SearchExpressionFilter getSearchExpressionFilter(final SearchField productField) {
        return new ProductFilter(fDocSet, fProducts, productField);
    }

    // Combines the given expression with the product filter expression, if there is one.
    @Override
    public SearchExpression addFilterToExpression(final SearchExpression expression) {
        // This filter will be null if no products or all products are selected
        if (fProductFilterExpr == null) {
            return expression;
        }
        return new CompoundSearchExpression(new SearchExpression[] {
            expression, fProductFilterExpr
        });
    }

    /**
     * Create an expression based on the Collection of DocSetProducts.
     * 
     * @return Null if either an empty collection or every product is selected; otherwise an
     * Expression for all the included products.
     */
    private static SearchExpression createExpression(final DocumentationSet docSet, final Collection<DocProduct> products, final SearchField field) {
        // Example with 10 products: selecting 0 or 10 gives no expression, 4 gives an include
        // clause for those 4, and 6 gives an exclude clause for the other 4.
        final int totalProducts = docSet.getAllProducts().size();
        final int includedProducts = products.size();
        // No search expression is needed if the list is empty or if all products are being included
        if (includedProducts == 0 || includedProducts == totalProducts) {
            return null;
        } else {
            final Set<String> includedShortNames = toShortNames(products);
            // If fewer than half the products are included, require the included products,
            // otherwise exclude the products that are not included.
            if (includedProducts < totalProducts / 2) {
                return createIncludeProductsExpression(includedShortNames, field);
            } else {
                final Set<String> excluded = toShortNames(docSet.getAllProducts());
                // Names are compared by index value. A selected product that is not in the doc set
                // therefore removes nothing and excludes nothing.
                excluded.removeAll(includedShortNames);
                return createExcludeProductsExpression(excluded, field);
            }
        }
    }

    /**
     * Collects getIndexValue rather than getShortName, into an unordered set where equal values
     * collapse.
     */
    private static Set<String> toShortNames(Collection<DocProduct> prods) {
        Set<String> shortNames = new HashSet<String>();
        for (DocProduct prod : prods) {
            shortNames.add(prod.getIndexValue());
        }
        return shortNames;
    }

    /**
     * Create a search expression to filter the given set of documentation products.
     * 
     * @param toInclude The set of products to include.
     * @return A search expression filtering the given set of products.
     */
    private static SearchExpression createIncludeProductsExpression(final Collection<String> toInclude, final SearchField field) {
        return createProductsExpression(toInclude, BooleanSearchOperator.MUST_OCCUR, field);
    }

    /**
     * Create a search expression to remove the given set of documentation products.
     * 
     * @param toExclude The set of products to exclude.
     * @return A search expression removing the given set of products.
     */
    private static SearchExpression createExcludeProductsExpression(final Collection<String> toExclude, final SearchField field) {
        return createProductsExpression(toExclude, BooleanSearchOperator.MUST_NOT_OCCUR, field);
    }

    /**
     * Create a search expression to match results with the given set of products.
     * <p>
     * Each product is added individually as an optional clause of a compound expression, which
     * then uses the given operator.
     *
     * @param shortNames The product shortnames possibly to be filtered.
     * @param op The operator to use for matching documents to the set of products.
     * @return A search expression filtering the given set of products.
     */
    private static SearchExpression createProductsExpression(final Collection<String> shortNames, final BooleanSearchOperator op, final SearchField field) {
        // A single name takes the operator directly. Several names become SHOULD_OCCUR clauses
        // inside one compound that carries the operator, so MUST_NOT_OCCUR drops results matching
        // any of them.
        if (shortNames.size() == 1) {
            return createSingleProductExpression(shortNames.iterator().next(), op, field);
        } else {
            final CompoundSearchExpression prodsExpression = new CompoundSearchExpression();
            for (final String shortName : shortNames) {
                final SearchExpression expr = createSingleProductExpression(shortName, BooleanSearchOperator.SHOULD_OCCUR, field);
                prodsExpression.addExpression(expr);
            }
            prodsExpression.setBooleanOperator(op);
            return prodsExpression;
        }
    }

    private static SearchExpression createSingleProductExpression(final String shortName, final BooleanSearchOperator op, final SearchField field) {
        final SearchExpression expr = new SimpleSearchExpression(shortName, op);
        expr.addSearchField(field);
        return expr;
    }

    /**
     * Returns null whenever no filtering is applied, that is, for an empty or full selection.
     */
    SearchExpression getSearchExpression() {
        return fProductFilterExpr;
    }

    public Set<DocProduct> getSelectedProducts() {
        return Collections.unmodifiableSet(fProducts);
    }
}
