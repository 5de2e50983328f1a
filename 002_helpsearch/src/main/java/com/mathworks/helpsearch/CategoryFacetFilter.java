package com.mathworks.helpsearch;

import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class which assigns search results to categories as defined by the breadcrumb structure of the search index.
 * Category facets list results in hierarchical order according to the tree node indexed for each search result.
 */
public class CategoryFacetFilter implements FacetFilter<ResultCategory> {
    private final String fParentId;
    private final Map<String, ResultCategory> fComponentCache = new HashMap<String, ResultCategory>();
    private final Pattern fIdPattern;
    private ResultCategory fAncestor;

    /**
     * Creates a new category filter with top-level ancestor category.
     */
    public CategoryFacetFilter() {
        this(null);
    }

    /**
     * Creates a new category filter with an ancestor category with the given ID.
     *
     * @param parentId                      The ID of the parent ancestor category
     */
    public CategoryFacetFilter(final String parentId) {
        fParentId = parentId;
        fIdPattern = CategoryUtils.buildIdFromIndexStringPattern(parentId);
    }

    public Collection<ResultCategory> determineFacet(SearchResult result) {
        // The ancestor is resolved from the first result that can describe it. It stays null, and
        // is tried again on later results, until a result yields it.
        if (fParentId != null && fAncestor == null) {
            fAncestor = getResultCategoryForId(fParentId, result);
        }

        final String ancestorIds = result.getFieldValue(DocumentationSearchField.ANCESTOR_ID.getFieldName());
        // Duplicate IDs are dropped and the order is not kept. A line of ancestor IDs that starts
        // with a non-ID character gives an empty ID, and getComponent skips it.
        final String[] childIds = getChildIds(ancestorIds);
        List<ResultCategory> categories = new ArrayList<ResultCategory>();
        for (String childId : childIds) {
            final ResultCategory cat = getComponent(childId, result);
            if (cat != null) {
                categories.add(cat);
            }
        }
        return categories;
    }

    private ResultCategory getComponent(String nodeId, SearchResult result) {
        if (nodeId == null || nodeId.trim().length() <= 0) {
            return null;
        }
        // The category built from the first result that resolves an ID is reused for every later
        // result with that ID. A null lookup is not cached, so it is tried again.
        ResultCategory comp = fComponentCache.get(nodeId);
        if (comp == null) {
            comp = getResultCategoryForId(nodeId, result);
            if (comp != null) {
                fComponentCache.put(nodeId, comp);
            }
        }
        return comp;
    }

    private static ResultCategory getResultCategoryForId(String nodeId, SearchResult result) {
        final String breadCrumbString = result.getFieldValue(DocumentationSearchField.ANCESTOR_LABEL.getFieldName());
        // When the ID is the result's own node, its title and path come from this result. Its
        // parent is the first breadcrumb chain, so at least one breadcrumb line is required here.
        if (nodeId.equals(result.getFieldValue(DocumentationSearchField.NODE_ID.getFieldName()))) {
            final ResultCategory parentCategory = CategoryUtils.parseSearchIndexString(breadCrumbString).get(0);
            final String title = result.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
            final String relPath = result.getFieldValue(DocumentationSearchField.RELATIVE_PATH.getFieldName());
            return new ResultCategory(parentCategory, title, relPath, nodeId);
        } else {
            return CategoryUtils.getAncestorsFromIndexString(breadCrumbString, nodeId);
        }
    }

    /**
     * Gets the ancestor category for this category filter
     *
     * @return The ancestor category
     */
    public ResultCategory getAncestor() {
        return fAncestor;
    }

    /**
     * Gets the IDs of all child components from the given index ID string
     *
     * @param indexIdString The ID string from the search index document
     * @return An array of all child IDs
     */
    String[] getChildIds(String indexIdString) {
        // For example, with parent "a" and the ID string "r a b\nr a c", this gives {"b", "c"}.
        // With no parent, "r a b\nx y" gives the roots {"r", "x"}.
        final Matcher m = fIdPattern.matcher(indexIdString);
        Set<String> ids = new HashSet<String>();
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids.toArray(new String[ids.size()]);
    }
}
