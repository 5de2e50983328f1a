/*
 * Retrieves categories from the level above individual products. The selected path is always
 * empty, and the result tree is rooted at a category spanning all products. The search matches
 * entries whose ancestors field holds index, optionally narrowed by a product filter. Ancestors
 * are never looked up, and leaf-item queries reuse the caller's parameters unchanged.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collections;
import java.util.List;

class AboveProductCategoryRetriever<T extends CategoryLeafItem> extends SearchEngineCategoryRetriever<T>
{
    /**
     * Null means results are not restricted by product.
     */
    private final ProductFilter fProductFilter;

    AboveProductCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet,
                                  CategoryNodeFactory<T> nodeFactory, CategoryLeafItemRetriever<T> leafItemRetriever) {
        this(searchEngine, docSet, nodeFactory, leafItemRetriever, null);
    }

    AboveProductCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet,
                                  CategoryNodeFactory<T> nodeFactory,
                                  CategoryLeafItemRetriever<T> leafItemRetriever,
                                  ProductFilter productFilter)
    {
        super(searchEngine, docSet, nodeFactory, leafItemRetriever);
        fProductFilter = productFilter;
    }

    @Override
    CategoryPath getSelectedPath(CategoryListParameters params)
    {
        // Selection is ignored at this level, so every call yields the same product-less path
        // whatever the params hold.
        return new CategoryPath(null);
    }

    @Override
    CategorySearchResultCollector<T> createSearchResultCollector(CategoryPath selectedPath)
    {
        DocumentationSet docSet = getDocSet();
        // The root node wraps the all-products category and is marked selected, so every result
        // collects under this one top node.
        CategoryNode<T> rootNode = getNodeFactory().createNode(new AboveProductCategory(docSet), CategoryPosition.SELECTED);
        return new CategorySearchResultCollector<T>(docSet, selectedPath, rootNode);
    }

    @Override
    SearchExpression createRootNodeExpression(String shortName, CategoryPath selectedPath, boolean hasSelectedFilter)
    {
        // Matches the literal value index in the ancestors field; the short name and selected path
        // are not used.
        SearchExpression allExpr = new SimpleSearchExpression("index");
        allExpr.addSearchField(CategorySearchField.ANCESTORS);
        if (fProductFilter == null) {
            return allExpr;
        } else {
            SearchExpressionFilter filter = fProductFilter.getSearchExpressionFilter(CategorySearchField.PRODUCT);
            return filter.addFilterToExpression(allExpr);
        }
    }

    @Override
    List<DocumentationCategory> getAncestors(SearchEngine searchEngine, String shortName, CategoryPath selectedPath)
    {
        // There is nothing above this level, so no search is made.
        return Collections.emptyList();
    }

    @Override
    CategoryListParameters getLeafItemQueryParameters(CategoryListParameters original, CategoryNode<T> node,
                                                      boolean hasSelectedFilter)
    {
        return original;
    }
}
