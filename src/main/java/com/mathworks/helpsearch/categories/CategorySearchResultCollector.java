package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class to collect search results for documentation category space. This collector builds an internal category tree from search results.
 *
 * Intended that the generic types of this class match the generic types for <code>CategoryNode</code>.
 */
class CategorySearchResultCollector<T extends CategoryLeafItem> implements SearchResultCollector {

    private final SearchResultAdapter<DocumentationCategory> fResultAdapter;
    private final CategoryPath fSelectedPath;
    private final CategoryNodeFactory<T> fNodeFactory;
    private final List<DocumentationCategory> fFoundResults = new ArrayList<>();
    private CategoryNode<T> fRootNode;

    /**
     * @param docSet The documentation set of the category.
     * @param selectedPath The path of the selected category, or null if none is selected.
     * @param rootNode The node to be used as the root of the tree to be built in the collection. This node should not have any positional restrictions beyond <code>CategoryPosition.SELECTED</code>
     */
    CategorySearchResultCollector(final DocumentationSet docSet, CategoryPath selectedPath, CategoryNode<T> rootNode) {
        fResultAdapter = new CategorySearchResultAdapter(docSet);
        fSelectedPath = selectedPath;
        // A root node is supplied here, so createRootNode never reaches the factory.
        fNodeFactory = null;
        fRootNode = rootNode;
    }

    /**
     * @param docSet The documentation set of the category.
     * @param selectedPath The path of the selected category, or null if none is selected.
     * @param nodeFactory A factory to create <code>CategoryNode</code> objects, to be used in the tree structure. This should not have any positional restrictions beyond <code>CategoryPosition.SELECTED</code>
     */
    CategorySearchResultCollector(final DocumentationSet docSet, CategoryPath selectedPath, CategoryNodeFactory<T> nodeFactory) {
        fResultAdapter = new CategorySearchResultAdapter(docSet);
        fSelectedPath = selectedPath;
        fNodeFactory = nodeFactory;
        fRootNode = null;
    }

    /**
     * Every result is appended as adapted; duplicates are not removed here.
     */
    public final void examineResult(SearchResult searchResult) throws SearchException {
        fFoundResults.add(fResultAdapter.adaptResult(searchResult));
    }

    public final void resultsComplete() {
        // Ordering by CategoryDepthComparator lets the first result become the root and has each
        // parent added before its children. A tree node silently drops a category whose
        // intermediate child node is not there yet.
        fFoundResults.sort(new CategoryDepthComparator());
        final Iterator<DocumentationCategory> iterator = fFoundResults.iterator();
        // When no root was supplied, this takes the first sorted result as the root, so it is not
        // added again in the loop. With no results and no supplied root, iterator.next() throws
        // NoSuchElementException.
        createRootNode(iterator);

        while (iterator.hasNext()) {
            final DocumentationCategory category = iterator.next();
            CategoryPosition position = determinePosition(category.getCategoryPath());
            fRootNode.addCategory(category, position);
        }
    }

    private void createRootNode(final Iterator<DocumentationCategory> iterator) {
        if (fRootNode == null) {
            final DocumentationCategory rootCategory = iterator.next();
            final CategoryPosition rootPosition = determinePosition(rootCategory.getCategoryPath());
            fRootNode = fNodeFactory.createNode(rootCategory, rootPosition);
        }
    }

    CategoryNode<T> getRootNode() {
        return fRootNode;
    }

    /**
     * With a selected path [a, b]: [a] is ANCESTOR, [a, b] SELECTED, [a, c] SIBLING, [a, b, x]
     * DESCENDANT, [a, c, x] SIBLING_DESCENDANT. With no selection, only a depth-0 path is SELECTED
     * and every other path is DESCENDANT.
     */
    private CategoryPosition determinePosition(final CategoryPath path) {
        if (fSelectedPath == null) {
            return path.size() == 0 ? CategoryPosition.SELECTED : CategoryPosition.DESCENDANT;
        } else {
            if (path.size() < fSelectedPath.size() && path.isAncestorOf(fSelectedPath)) {
                return CategoryPosition.ANCESTOR;
            } else if (path.size() == fSelectedPath.size()) {
                return path.equals(fSelectedPath) ? CategoryPosition.SELECTED : CategoryPosition.SIBLING;
            } else {
                return fSelectedPath.isAncestorOf(path) ? CategoryPosition.DESCENDANT : CategoryPosition.SIBLING_DESCENDANT;
            }
        }
    }
}
