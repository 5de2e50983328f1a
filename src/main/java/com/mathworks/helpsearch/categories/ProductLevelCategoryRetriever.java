/*
 * Retrieves the category tree for one product's documentation, chosen by product short name.
 * getSelectedPath turns the short name into a doc set item path, and createSearchResultCollector
 * roots the tree at a category above all products. createRootNodeExpression builds the query for
 * the product's index categories. The node factory passed in is wrapped, so ancestor and sibling
 * positions get product-level node types while other positions and all filters come from the
 * caller's factory. No ancestors are searched, and when a filter is selected, leaf item queries
 * switch to the node's parent parameters.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Product level category retriever
 * 
 * @param <T> type of data stored in items collection (e.g. reference item or example page).
 */
class ProductLevelCategoryRetriever<T extends CategoryLeafItem> extends SearchEngineCategoryRetriever<T> {

    /**
     * Optional; when null, the index-category branch of the root query is not limited to any
     * product.
     */
    private final ProductFilter fProductFilter;

    ProductLevelCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet, CategoryNodeFactory<T> nodeFactory,
                                  CategoryLeafItemRetriever<T> leafItemRetriever) {
        this(searchEngine, docSet, nodeFactory, leafItemRetriever, null);
    }

    ProductLevelCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet, CategoryNodeFactory<T> nodeFactory,
                                  CategoryLeafItemRetriever<T> leafItemRetriever, ProductFilter productFilter) {
        // Wrap the node factory so ancestor and sibling nodes get product-level node types
        super(searchEngine, docSet, new ProductNodeFactory<T>(nodeFactory), leafItemRetriever);
        fProductFilter = productFilter;
    }

    private static class ProductNodeFactory<U extends CategoryLeafItem> extends CategoryNodeFactory<U> {

        private final CategoryNodeFactory<U> fBaseFactory;

        private ProductNodeFactory(CategoryNodeFactory<U> baseFactory) {
            fBaseFactory = baseFactory;
        }

        @Override
        CategoryNode<U> doCreateNode(DocumentationCategory category, CategoryPosition position) {
            // Ancestors become tree nodes built with this wrapper as their factory, and siblings
            // become count-only nodes. Any other position falls to the base factory.
            switch (position) {
                case ANCESTOR:
                    return new CategoryTreeNode<U>(category, this, position);
                case SIBLING:
                    return new CountOnlyCategoryNode<U>(category, position);
                default:
                    return fBaseFactory.doCreateNode(category, position);
            }
        }

        @Override
        protected Collection<NavigationFilter<U, ?>> getFilters() {
            // Filters come from the wrapped factory, so wrapping changes node types only and not
            // which navigation filters apply.
            return fBaseFactory.getFilters();
        }
    }

    @Override
    CategoryPath getSelectedPath(CategoryListParameters params) {
        String shortName = params.getProductShortName();
        // The short name both finds the doc set item and serves as the only category ID in the
        // returned path.
        DocSetItem selectedProduct = getDocSet().getDocSetItemByShortName(shortName);
        return new CategoryPath(selectedProduct, shortName);
    }

    @Override
    CategorySearchResultCollector<T> createSearchResultCollector(CategoryPath selectedPath) {
        DocumentationSet docSet = getDocSet();
        // The root is created in ANCESTOR position through the wrapping factory, for the category
        // that sits above every product.
        final CategoryNode<T> rootNode = getNodeFactory().createNode(new AboveProductCategory(docSet), CategoryPosition.ANCESTOR);
        return new CategorySearchResultCollector<T>(docSet, selectedPath, rootNode);
    }

    @Override
    SearchExpression createRootNodeExpression(final String shortName, CategoryPath selectedPath, boolean hasSelectedFilter) {

        // Retrieve products and product index category children
        SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(CategorySearchField.PRODUCT);
        SearchExpression prodCatsExpr = new SimpleSearchExpression("index", BooleanSearchOperator.MUST_OCCUR);
        prodCatsExpr.addSearchField(CategorySearchField.ANCESTORS);
        // Both parts are MUST_OCCUR, so this branch matches categories of this product that have
        // index among their ancestors. The branch itself is SHOULD_OCCUR, so it is optional beside
        // the sibling branch.
        SearchExpression fullProdExpr = new CompoundSearchExpression(prodExpr, prodCatsExpr);
        fullProdExpr.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);

        // Retrieve product index category
        SearchExpression siblingExpr = new SimpleSearchExpression("index", BooleanSearchOperator.MUST_OCCUR);
        // Matches the category whose ID is index in any product, unless the product filter below
        // narrows it.
        siblingExpr.addSearchField(CategorySearchField.ID);
        if (fProductFilter != null) {
            final SearchExpressionFilter filter = fProductFilter.getSearchExpressionFilter(CategorySearchField.PRODUCT);
            // The filtered expression is reassigned so that the SHOULD_OCCUR set next applies to
            // it rather than to the unfiltered one.
            siblingExpr = filter.addFilterToExpression(siblingExpr);
        }
        siblingExpr.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);

        return new CompoundSearchExpression(fullProdExpr, siblingExpr);
    }

    @Override
    List<DocumentationCategory> getAncestors(SearchEngine searchEngine, String shortName, CategoryPath selectedPath) {
        // At product level no ancestor categories are looked up; an empty list is returned without
        // searching.
        return Collections.emptyList();
    }

    @Override
    CategoryListParameters getLeafItemQueryParameters(CategoryListParameters original, CategoryNode<T> node, boolean hasSelectedFilter) {
        // With a filter selected, leaf items are queried with the parent parameters for this
        // node's category ID; otherwise the caller's parameters are reused unchanged.
        if (hasSelectedFilter) {
            return original.getParentParameters(node.getCategory().getId());
        } else {
            return original;
        }
    }
}
