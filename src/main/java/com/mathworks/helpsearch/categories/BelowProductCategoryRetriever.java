/*
 * Retrieves categories within a single product. The selection is resolved by searching for the
 * category id inside that product and rebuilding the path from the hit's ancestors field. The root
 * expression restricts results to the product and, below the top level, to entries under the
 * selected path's parent. Ancestors come from one search over the parent path's ids and are
 * returned shallowest first. Leaf-item queries are narrowed to each node's category through parent
 * parameters.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

class BelowProductCategoryRetriever<T extends CategoryLeafItem> extends SearchEngineCategoryRetriever<T>
{

    BelowProductCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet,
                                  CategoryNodeFactory<T> nodeFactory, CategoryLeafItemRetriever<T> leafItemRetriever) {
        super(searchEngine, docSet, nodeFactory, leafItemRetriever);
    }

    @Override
    CategorySearchResultCollector<T> createSearchResultCollector(CategoryPath selectedPath)
    {
        // No fixed root node is passed here; the collector gets the node factory and builds nodes
        // itself.
        return new CategorySearchResultCollector<T>(getDocSet(), selectedPath, getNodeFactory());
    }

    @Override
    SearchExpression createRootNodeExpression(String shortName, CategoryPath selectedPath, boolean hasSelectedFilter)
    {
        SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(CategorySearchField.PRODUCT);
        // A two-entry path uses only the product term. Longer paths also require the parent's
        // category id in the ancestors field, which keeps results under that parent.
        if (selectedPath.size() == 2) {
            return prodExpr;
        }

        String searchCat = selectedPath.getParent().getCategoryId();
        SearchExpression parentExpr = new SimpleSearchExpression(searchCat, BooleanSearchOperator.MUST_OCCUR);
        parentExpr.addSearchField(CategorySearchField.ANCESTORS);
        return new CompoundSearchExpression(prodExpr, parentExpr);
    }

    @Override
    List<DocumentationCategory> getAncestors(SearchEngine searchEngine, String shortName, CategoryPath selectedPath)
    {
        // A search failure produces an empty ancestor list instead of propagating.
        SearchCriteria criteria = getAncestorCriteria(shortName, selectedPath);
        AncestorCollector collector = new AncestorCollector();
        try {
            searchEngine.search(criteria, collector);
            return collector.getAncestors();
        } catch (SearchException se) {
            return Collections.emptyList();
        }
    }

    @Override
    CategoryListParameters getLeafItemQueryParameters(CategoryListParameters original, CategoryNode<T> node,
                                                      boolean hasSelectedFilter)
    {
        // Each node's leaf items are queried with parameters scoped to that node's category id.
        return original.getParentParameters(node.getCategory().getId());
    }

    private static SearchCriteria getAncestorCriteria(String shortName, CategoryPath categoryPath)
    {
        SearchExpression idExpr = getAncestorIdCriteria(categoryPath);
        // Each id alternative is SHOULD_OCCUR. Marking the whole group MUST_OCCUR requires at
        // least one of them to match along with the product.
        idExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(CategorySearchField.PRODUCT);
        return new SearchCriteria(new CompoundSearchExpression(idExpr, prodExpr));
    }

    private static SearchExpression getAncestorIdCriteria(CategoryPath categoryPath)
    {
        // The copy lets the first id be swapped for index without touching the path's own list.
        // For example, parent ids [p, a, b] become index, a, b, each matched against the id field.
        List<String> ancestorIds = new ArrayList<String>(categoryPath.getParent().getIds());
        ancestorIds.remove(0);
        ancestorIds.add(0, "index");

        List<SearchExpression> exprs = new ArrayList<SearchExpression>();
        for (String id : ancestorIds) {
            SimpleSearchExpression expr = new SimpleSearchExpression(id, BooleanSearchOperator.SHOULD_OCCUR);
            expr.addSearchField(CategorySearchField.ID);
            exprs.add(expr);
        }

        return new CompoundSearchExpression(exprs);
    }

    private class AncestorCollector implements SearchResultCollector
    {
        private final SearchResultAdapter<DocumentationCategory> iAdapter = new CategorySearchResultAdapter(getDocSet());
        /**
         * Ordering is by depth alone, so a second result at an already-seen depth compares equal
         * and is dropped.
         */
        private final SortedSet<DocumentationCategory> iAncestors = new TreeSet<DocumentationCategory>(
            new AncestorComparator());

        @Override
        public void examineResult(SearchResult searchResult)
        {
            DocumentationCategory category = iAdapter.adaptResult(searchResult);
            iAncestors.add(category);
        }

        @Override
        public void resultsComplete()
        {
        }

        private List<DocumentationCategory> getAncestors()
        {
            return new ArrayList<DocumentationCategory>(iAncestors);
        }
    }

    private static class AncestorComparator implements Comparator<DocumentationCategory>
    {
        @Override
        public int compare(DocumentationCategory cat1, DocumentationCategory cat2)
        {
            // Shallower categories sort first, so the list runs from the top downward.
            return cat1.getDepth() - cat2.getDepth();
        }
    }

    @Override
    CategoryPath getSelectedPath(CategoryListParameters params) throws SearchException
    {
        String shortName = params.getProductShortName();
        // A product is required, because the category id is only looked up within one product.
        if (shortName == null) {
            throw new IllegalArgumentException("Cannot query for category without specifying a product");
        }
        String categoryId = params.getCategoryId();
        SearchCriteria criteria = getSingleCategorySearchCriteria(params.getProductShortName(), categoryId);
        CategoryPathCollector collector = new CategoryPathCollector(getDocSet());
        getSearchEngine().search(criteria, collector);

        // Null if the search produced no hit, since the collector's path starts unset.
        return collector.getCategoryPath();
    }

    private static SearchCriteria getSingleCategorySearchCriteria(String shortName, String categoryId)
    {
        // The product's own short name as a category id is mapped to the id index.
        if (categoryId.equals(shortName)) {
            categoryId = "index";
        }

        SearchExpression idExpr = new SimpleSearchExpression(categoryId, BooleanSearchOperator.MUST_OCCUR);
        idExpr.addSearchField(CategorySearchField.ID);
        // A null or empty short name matches by id alone.
        if (shortName == null || shortName.isEmpty()) {
            return new SearchCriteria(idExpr);
        } else {
            SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.MUST_OCCUR);
            prodExpr.addSearchField(CategorySearchField.PRODUCT);
            SearchExpression fullExpr = new CompoundSearchExpression(prodExpr, idExpr);
            return new SearchCriteria(fullExpr);
        }
    }

    private static class CategoryPathCollector implements SearchResultCollector
    {
        private final DocumentationSet iDocSet;
        private CategoryPath fPath;

        private CategoryPathCollector(DocumentationSet docSet)
        {
            iDocSet = docSet;
        }

        @Override
        public void examineResult(SearchResult searchResult)
        {
            // Each hit overwrites the path, so when several arrive the last one examined wins.
            String categoryPath = searchResult.getFieldValue(CategorySearchField.ANCESTORS.getFieldName());
            String shortName = searchResult.getFieldValue(CategorySearchField.PRODUCT.getFieldName());
            fPath = CategoryPath.fromCategorySearchFieldString(iDocSet.getDocSetItemByShortName(shortName),
                                                               categoryPath);
        }

        @Override
        public void resultsComplete()
        {
        }

        private CategoryPath getCategoryPath()
        {
            return fPath;
        }
    }
}
