package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * A class that represents a reference request.
 */
public abstract class ReferenceRequest {

    private Collection<DocSetItem> fProducts;
    private Collection<RefEntityType> fTypes;
    /**
     * Starts as the default ordering; setResultComparator layers custom comparators ahead of it.
     */
    private Comparator<ReferenceData> fResultComparator = buildDefaultComparator();

    /**
     * Constructor to build subclasses.
     */
    protected ReferenceRequest() {
    }

    /**
     * Adds products to restrict the search to.
     * 
     * @param products the products to add.
     * @return this
     */
    public ReferenceRequest addProducts(final DocSetItem... products) {
        // Created lazily. A null or empty collection both mean no product restriction in
        // getFullSearchExpression.
        if (fProducts == null) {
            fProducts = new LinkedList<DocSetItem>();
        }
        // A LinkedList keeps duplicates and insertion order. Calling with no arguments still
        // creates the list, but an empty list adds no clause.
        fProducts.addAll(Arrays.asList(products));
        return this;
    }

    /**
     * Adds reference entity types to restrict the search to.
     * 
     * @param types the reference entity types to add
     * @return this
     */
    public ReferenceRequest addReferenceTypes(final RefEntityType... types) {
        return addReferenceTypes(Arrays.asList(types));
    }

    public ReferenceRequest addReferenceTypes(final Collection<RefEntityType> types) {
        if (fTypes == null) {
            // An EnumSet drops duplicate types and iterates in the enum's declaration order.
            fTypes = EnumSet.noneOf(RefEntityType.class);
        }
        fTypes.addAll(types);
        return this;
    }

    /**
     * Sets a custom result comparator that will be used before all other comparisons.
     * 
     * @param comparator the comparator to be used
     * @return this
     */
    public ReferenceRequest setResultComparator(final Comparator<ReferenceData> comparator) {
        // Passing null discards every custom comparator set so far, not just the latest one.
        if (comparator == null) {
            fResultComparator = buildDefaultComparator();
        } else {
            // Each call wraps the current chain, so repeated calls stack. The newest comparator
            // goes in front of earlier custom ones and the default.
            fResultComparator = new CompoundReferenceComparator(comparator, fResultComparator);
        }
        return this;
    }

    /**
     * Returns the base search expression that will be used to retrieve the references. This
     * provides implementing classes the opportunity to provide the base search for this request.
     * 
     * @return a search expression that dictates which reference documents will be returned
     */
    protected abstract SearchExpression getBaseExpression();

    /**
     * The result always contains the refpage-flag clause, so the list is never empty and get(0)
     * below cannot fail.
     */
    SearchExpression getFullSearchExpression() {
        final List<SearchExpression> allExpressions = new LinkedList<SearchExpression>();

        // Only return data if the refpage flag is set
        final SearchExpression limitToRefPages = new SimpleSearchExpression(
                "1", BooleanSearchOperator.MUST_OCCUR);
        limitToRefPages.addSearchField(ReferenceSearchField.REFPAGE_FLAG);
        allExpressions.add(limitToRefPages);

        // A null base expression is allowed; only the refpage, product and type clauses then
        // apply.
        final SearchExpression baseExpression = getBaseExpression();
        if (baseExpression != null) {
            allExpressions.add(baseExpression);
        }

        // If products are defined, require they be included in a search
        if (fProducts != null && !fProducts.isEmpty()) {
            // buildCollectionExpression returns null only for an empty collection, which the guard
            // above excludes.
            allExpressions.add(buildCollectionExpression(fProducts, new ProductExpressionBuilder()));
        }

        // If types are defined, require they be included in a search
        if (fTypes != null && !fTypes.isEmpty()) {
            allExpressions.add(buildCollectionExpression(fTypes, new TypeExpressionBuilder()));
        }

        // If more than one criteria is set, AND them together
        if (allExpressions.size() > 1) {
            return new CompoundSearchExpression(allExpressions);
        } else {
            return allExpressions.get(0);
        }
    }

    Comparator<ReferenceData> getResultComparator() {
        return fResultComparator;
    }

    /**
     * Gets the set of products that this reference request is being limited to.
     * 
     * @return an immutable collection of the products
     */
    protected Collection<DocSetItem> getDocSetItems() {
        // Callers get an empty list rather than null when no products were added.
        if (fProducts == null) {
            return Collections.emptyList();
        } else {
            return Collections.unmodifiableCollection(fProducts);
        }
    }

    /**
     * One item becomes a single MUST_OCCUR clause. Several become SHOULD_OCCUR clauses inside a
     * MUST_OCCUR compound, so at least one must match. For example, products A and B give "A or B"
     * as a required clause.
     */
    private static <T> SearchExpression buildCollectionExpression(
            final Collection<T> items,
            final ItemExpressionBuilder<T> builder) {
        switch (items.size()) {
            case 0:
                return null;
            case 1:
                return builder.buildSearchExpression(items.iterator().next(), BooleanSearchOperator.MUST_OCCUR);
            default:

                final Collection<SearchExpression> typeExpressions = new LinkedList<SearchExpression>();
                for (T item : items) {
                    typeExpressions.add(builder.buildSearchExpression(item, BooleanSearchOperator.SHOULD_OCCUR));
                }
                final CompoundSearchExpression cse = new CompoundSearchExpression(typeExpressions);
                cse.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
                return cse;
        }
    }

    private static class TypeExpressionBuilder implements ItemExpressionBuilder<RefEntityType> {

        @Override
        public SearchExpression buildSearchExpression(final RefEntityType type, final BooleanSearchOperator operator) {
            final SearchExpression expr = new SimpleSearchExpression(type.getIndexValue(), operator);
            expr.addSearchField(ReferenceSearchField.ENTITY_TYPE);
            return expr;
        }

    }

    private static class ProductExpressionBuilder implements ItemExpressionBuilder<DocSetItem> {

        @Override
        public SearchExpression buildSearchExpression(final DocSetItem product, final BooleanSearchOperator operator) {
            final SearchExpression expr = new SimpleSearchExpression(DocCenterItemResolver.toIndexString(product), operator);
            expr.addSearchField(ReferenceSearchField.PRODUCT);
            return expr;
        }

    }

    private interface ItemExpressionBuilder<T> {
        SearchExpression buildSearchExpression(T item, BooleanSearchOperator operator);
    }

    private static Comparator<ReferenceData> buildDefaultComparator() {
        return new CompoundReferenceComparator(
                new EntityTypeComparator(),
                new ProductOrderComparator());
    }
}
