package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collections;
import java.util.List;

/**
 * Category retriever rooted at one support package: the product named in the request parameters is
 * the root, and the left nav shows only that product.
 */
class SupportPackageTopLevelCategoryRetriever<T extends CategoryLeafItem> extends SearchEngineCategoryRetriever<T>
{
    SupportPackageTopLevelCategoryRetriever(SearchEngine searchEngine,
                                            DocumentationSet docSet,
                                            CategoryNodeFactory<T> nodeFactory,
                                            CategoryLeafItemRetriever<T> leafItemRetriever)
    {
        super(searchEngine, docSet, nodeFactory, leafItemRetriever);
    }

    @Override
    CategoryPath getSelectedPath(CategoryListParameters params) throws SearchException
    {
        // The selected "root" category is exactly the product we are displaying in the list.
        String shortName = params.getProductShortName();
        // The product found by short name becomes the selected path, and the short name is stored
        // with it.
        DocSetItem selectedProduct = getDocSet().getDocSetItemByShortName(shortName);
        return new CategoryPath(selectedProduct, shortName);
    }

    @Override
    CategorySearchResultCollector<T> createSearchResultCollector(CategoryPath selectedPath)
    {
        return new CategorySearchResultCollector<>(getDocSet(), selectedPath, getNodeFactory());
    }

    @Override
    SearchExpression createRootNodeExpression(String userSearchString, CategoryPath ignored, boolean hasSelectedFilter)
    {
        // The query for an "empty" category (i.e. every page with no categories) is product=<selected-product>
        SearchExpression allExpr = new SimpleSearchExpression(userSearchString);
        // The user's search string is matched against the product field, so this root expression
        // selects pages by product rather than by category.
        allExpr.addSearchField(CategorySearchField.PRODUCT);
        return allExpr;
    }

    @Override
    List<DocumentationCategory> getAncestors(SearchEngine searchEngine, String shortName, CategoryPath selectedPath)
    {
        // The selected product is itself the root, so there are never ancestor categories to show
        // above it.
        return Collections.<DocumentationCategory>emptyList();
    }

    @Override
    List<CategoryItemCount> getLeftNavItems(CategoryNode<T> rootNode)
    {
        // We display a single product node on the left nav, and under it we show the category list
        // for the product which was selected (see getSelectedPath above).
        CategoryItemCount supportPackageCount = new CategoryItemCount(rootNode.getCategory(), true, rootNode.getLeafNodeDescendantCount());
        // The root's child counts are nested under the single product entry, giving a two-level
        // left nav.
        supportPackageCount.addChildren(rootNode.getChildCounts());
        return Collections.singletonList(supportPackageCount);
    }

    @Override
    CategoryListParameters getLeafItemQueryParameters(CategoryListParameters originalParams, CategoryNode<T> ignored, boolean hasSelectedFilter)
    {
        // Leaf item queries reuse the caller's parameters unchanged; the node and the filter flag
        // play no part.
        return originalParams;
    }
}
