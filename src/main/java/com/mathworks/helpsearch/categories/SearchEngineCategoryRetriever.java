/*
 * Base class that answers a category list page from the search engine in a fixed sequence.
 * getCategoryItems resolves the selected path and searches for the root node, restricted to the
 * list page type when one exists. It fills that node with leaf items and locates the selected node
 * beneath it, then gathers ancestors and left-navigation counts. When the selected node has
 * nothing to display, related categories are added: the root and its non-empty children, or else
 * the nearest ancestor with results. Subclasses supply the path, collector, root expression,
 * ancestors and leaf-item query parameters.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 *
 * @param <T> Type of leaf item in the categories
 */
abstract class SearchEngineCategoryRetriever<T extends CategoryLeafItem>
    implements CategoryRetriever<T> {
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;
    private final CategoryNodeFactory<T> fNodeFactory;
    private final CategoryLeafItemRetriever<T> fLeafItemRetriever;

    SearchEngineCategoryRetriever(SearchEngine searchEngine, DocumentationSet docSet,
                                  CategoryNodeFactory<T> nodeFactory,
                                  CategoryLeafItemRetriever<T> leafItemRetriever) {
        fSearchEngine = searchEngine;
        fDocSet = docSet;
        fNodeFactory = nodeFactory;
        fLeafItemRetriever = leafItemRetriever;
    }

    /**
     * The root is populated before the selected node's leaf items are checked, so that check sees
     * the retrieved items.
     */
    public ListPageResults<T> getCategoryItems(CategoryListParameters params) {
        try {
            CategoryPath selectedPath = getSelectedPath(params);
            CategoryNode<T> rootNode = getRootNode(params, selectedPath);
            populateRootNode(rootNode, params);
            CategoryNode<T> selectedNode = findSelectedNode(rootNode, selectedPath);
            List<DocumentationCategory> ancestors =
                getAncestors(fSearchEngine, params.getProductShortName(), selectedPath);
            Collection<CategoryItemCount> leftNavItems = getLeftNavItems(rootNode);
            ListPageResults<T> results = new ListPageResults<T>(selectedNode,
                                                                ancestors,
                                                                leftNavItems);

            if (selectedNode != null && !selectedNode.hasLeafItemsForDisplay()) {
                results.addRelatedCategories(findRelatedCategories(rootNode, selectedNode, params));
            }
            return results;
        }
        catch (SearchException se) {
            // Any search failure yields null rather than partial results, so callers must handle a
            // null page.
            return null;
        }

    }

    /**
     * Retrieves the root node by searching for the selected path, restricted to the
     * list type when one is given.
     */
    private CategoryNode<T> getRootNode(CategoryListParameters params, CategoryPath selectedPath) throws SearchException {
        // The node factory's selected-filter state is passed to the subclass, so the root
        // expression can differ when a filter is active.
        boolean filterSelected = fNodeFactory.hasSelectedFilter();
        SearchExpression rootNodeBaseExpr =
            createRootNodeExpression(params.getProductShortName(), selectedPath, filterSelected);
        SearchExpression listTypeExpr = createListTypeExpression(params);
        // Without a list type string, the base expression is searched alone. Otherwise both
        // expressions are combined into one compound query.
        SearchExpression expr = listTypeExpr == null ? rootNodeBaseExpr :
            new CompoundSearchExpression(new SearchExpression[] {rootNodeBaseExpr, listTypeExpr});
        CategorySearchResultCollector<T> collector =
            createSearchResultCollector(selectedPath);
        return getNode(expr, collector);
    }

    /**
     * The collector builds the node tree while the search runs, so its root node is read only
     * after search returns.
     */
    private CategoryNode<T> getNode(SearchExpression expr, CategorySearchResultCollector<T> collector)
        throws SearchException {
        fSearchEngine.search(new SearchCriteria(expr), new SearchResultCollector[] {collector});
        return collector.getRootNode();
    }


    abstract CategoryPath getSelectedPath(CategoryListParameters params) throws SearchException;

    abstract CategorySearchResultCollector<T> createSearchResultCollector(CategoryPath selectedPath);

    abstract SearchExpression createRootNodeExpression(String productShortName,
                                                       CategoryPath selectedPath,
                                                       boolean filterSelected);

    abstract List<DocumentationCategory> getAncestors(SearchEngine searchEngine, String productShortName, CategoryPath selectedPath);

    abstract CategoryListParameters getLeafItemQueryParameters(CategoryListParameters params, CategoryNode<T> rootNode,
                                                               boolean filterSelected);

    /**
     * Defaults to the counts of the root's children. Subclasses in the package may override it.
     */
    List<CategoryItemCount> getLeftNavItems(CategoryNode<T> rootNode) {
        return rootNode.getChildCounts();
    }


    final DocumentationSet getDocSet() {
        return fDocSet;
    }

    final CategoryNodeFactory<T> getNodeFactory() {
        return fNodeFactory;
    }

    final SearchEngine getSearchEngine() {
        return fSearchEngine;
    }

    /**
     * Depth-first search. Returns the node whose path equals the selected path, and descends only
     * into nodes whose path is an ancestor of it. Returns null when the selected path lies outside
     * this subtree or no child matches.
     */
    private CategoryNode<T> findSelectedNode(CategoryNode<T> node, CategoryPath selectedPath) {
        CategoryPath nodePath = node.getCategoryPath();

        if (nodePath.equals(selectedPath)) {
            return node;
        }

        if (nodePath.isAncestorOf(selectedPath)) {
            for (CategoryNode<T> child : node.getChildren()) {
                CategoryNode<T> candidate = findSelectedNode(child, selectedPath);
                if (candidate != null) {
                    return candidate;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * The subclass derives leaf query parameters from the already-built root, so the leaf request
     * can be scoped to that node.
     */
    private void populateRootNode(CategoryNode<T> rootNode, CategoryListParameters params) {
        boolean filterSelected = fNodeFactory.hasSelectedFilter();

        CategoryListParameters leafItemParams = getLeafItemQueryParameters(params, rootNode, filterSelected);
        Iterable<T> items = fLeafItemRetriever.getLeafItems(leafItemParams);
        processLeafItems(items, rootNode);
    }

    /**
     * An item with several category paths is added once for each path that this node's path is an
     * ancestor of. Its other paths are skipped.
     */
    private void processLeafItems(Iterable<T> leafItems, CategoryNode<T> node) {
        CategoryPath nodePath = node.getCategoryPath();

        for (T item : leafItems) {
            for (CategoryPath path : item.getCategoryPaths()) {
                if (nodePath.isAncestorOf(path)) {
                    node.addLeafItem(path, item);
                }
            }
        }
    }

    /**
     * The inner check repeats the caller's condition, so a direct call on a node that has
     * displayable items returns an empty list.
     */
    private List<CategoryItemCount> findRelatedCategories(CategoryNode<T> rootNode,
                                                          CategoryNode<T> selectedNode,
                                                          CategoryListParameters params) throws SearchException {
        if (!selectedNode.hasLeafItemsForDisplay()) {

            List<CategoryItemCount> relatedCategories = getParentAndSiblingCounts(rootNode);
            if (!relatedCategories.isEmpty()) {
                return relatedCategories;
            }

            CategoryItemCount nearestItem =
                findNearestCategoryWithResults(params, selectedNode.getCategoryPath());
            if (nearestItem != null) {
                return Collections.singletonList(nearestItem);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Returns the root with its leaf-descendant count, followed by each child with a positive
     * count. Root count 5 with children 3, 0 and 2 gives root(5), then the children with 3 and 2.
     * An empty root gives an empty list, which sends the caller to the ancestor search.
     */
    private List<CategoryItemCount> getParentAndSiblingCounts(CategoryNode<T> rootNode) {
        List<CategoryItemCount> relatedCategories = new ArrayList<CategoryItemCount>();
        if (rootNode.getLeafNodeDescendantCount() > 0) {
            relatedCategories.add(new CategoryItemCount(rootNode.getCategory(),
                                                        false,
                                                        rootNode.getLeafNodeDescendantCount()));
            for (CategoryItemCount sibling : rootNode.getChildCounts()) {
                if (sibling.getCount() > 0) {
                    relatedCategories.add(sibling);
                }
            }
        }

        return relatedCategories;
    }


    /**
     * Walks up from the parent of the selected path. For each ancestor it rebuilds parameters with
     * getParentParameters, reruns the root search and leaf population, and returns the first
     * ancestor with at least one leaf descendant. Each level costs a root search plus a leaf
     * retrieval. Returns null once getParent gives null.
     */
    private CategoryItemCount findNearestCategoryWithResults(CategoryListParameters params,
                                                             CategoryPath selectedPath) throws SearchException {
        CategoryPath ancestorPath = selectedPath.getParent();
        while (ancestorPath != null) {
            CategoryListParameters ancestorParams = params.getParentParameters(ancestorPath.getCategoryId());
            CategoryNode<T> rootNode = getRootNode(ancestorParams, ancestorPath);
            populateRootNode(rootNode, ancestorParams);

            if (rootNode.getLeafNodeDescendantCount() > 0) {
                return new CategoryItemCount(rootNode.getCategory(),
                                             false,
                                             rootNode.getLeafNodeDescendantCount());
            }

            ancestorPath = ancestorPath.getParent();
        }

        return null;
    }

    /**
     * The list type comes from the leaf retriever; for reference lists it is the "type" option. It
     * is required on LIST_PAGE_TYPES as a MUST_OCCUR term. Returns null when the retriever reports
     * no type.
     */
    private SearchExpression createListTypeExpression(CategoryListParameters params) {
        String listTypeString = fLeafItemRetriever.getListTypeString(params);

        if (listTypeString != null) {
            SearchExpression listTypeExpr =
                new SimpleSearchExpression(listTypeString, BooleanSearchOperator.MUST_OCCUR);
            listTypeExpr.addSearchField(CategorySearchField.LIST_PAGE_TYPES);
            return listTypeExpr;
        }

        return null;
    }
}
