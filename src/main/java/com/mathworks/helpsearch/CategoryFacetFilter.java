/*
 * Works out the category facets of each search result. A pattern built for the optional parent id
 * pulls child node ids from the result's ancestor-id field, and each id becomes a ResultCategory.
 * A category is made from the result itself when the id is the result's own node id, and otherwise
 * from the result's stored breadcrumb labels. Categories are cached by id for the life of the
 * filter, so later results reuse the first instance built. With a parent id, the first result that
 * yields a category for it fixes the ancestor returned by getAncestor.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.SearchResult;
import com.mathworks.search.facet.FacetFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryFacetFilter implements FacetFilter<ResultCategory> {
    /**
     * Shared across all determineFacet calls on this instance and never cleared.
     */
    private final Map<String, ResultCategory> fComponentCache = new HashMap<>();
    private final String fParentId;
    private final Pattern fIdPattern;

    private ResultCategory fAncestor;

    public CategoryFacetFilter() {
        this(null);
    }

    public CategoryFacetFilter(String parentId) {
        fParentId = parentId;
        fIdPattern = CategoryUtils.buildIdFromIndexStringPattern(parentId);
    }

    @Override
    public Collection<ResultCategory> determineFacet(SearchResult doc) {
        final String ignore = doc.getFieldValue(DocumentationSearchField.UNFACETED_CATEGORY.getFieldName());
        // Results flagged "1" in the unfaceted-category field get no categories at all.
        if (ignore != null && ignore.equals("1")) {
            return Collections.emptyList();
        }

        // A failed lookup leaves fAncestor null, so it is retried on the next result.
        if ((fParentId != null) && (fAncestor == null)) {
            fAncestor = getResultCategoryForId(fParentId, doc);
        }

        final String ancestorIds = doc.getFieldValue(DocumentationSearchField.ANCESTOR_ID.getFieldName());
        final String[] childIds = getChildIds(ancestorIds);

        List<ResultCategory> categories = new ArrayList<>();
        // The ids come from a HashSet, so the categories have no set order.
        for (String childId : childIds) {
            ResultCategory cat = getComponent(childId, doc);
            if (cat != null) {
                categories.add(cat);
            }
        }

        return categories;
    }

    private ResultCategory getComponent(String nodeId, SearchResult doc) {
        // Blank ids are skipped, and failed lookups are not cached, so they are retried for later
        // results.
        if ((nodeId == null) || (nodeId.trim().length() <= 0)) {
            return null;
        }

        ResultCategory comp = fComponentCache.get(nodeId);
        if (comp == null) {
            comp = getResultCategoryForId(nodeId, doc);

            if (comp != null) {
                fComponentCache.put(nodeId, comp);
            }
        }

        return comp;
    }

    /**
     * For the result's own node, the category is built from its display title and relative path,
     * with the first parsed breadcrumb (or null if there is none) as its parent.
     */
    private static ResultCategory getResultCategoryForId(String nodeId, SearchResult doc) {
        final String breadCrumbString = doc.getFieldValue(DocumentationSearchField.ANCESTOR_LABEL.getFieldName());

        if (nodeId.equals(doc.getFieldValue(DocumentationSearchField.NODE_ID.getFieldName()))) {
            final List<ResultCategory> breadCrumbs = CategoryUtils.parseSearchIndexString(breadCrumbString);
            final ResultCategory parentCategory = breadCrumbs.isEmpty() ? null : breadCrumbs.get(0);
            final String title = doc.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
            final String relPath = doc.getFieldValue(DocumentationSearchField.RELATIVE_PATH.getFieldName());

            return new ResultCategory(parentCategory, title, relPath, nodeId);
        } else {
            return CategoryUtils.getAncestorsFromIndexString(breadCrumbString, nodeId);
        }
    }

    public ResultCategory getAncestor() {
        return fAncestor;
    }

    String[] getChildIds(final String indexIdString) {
        final Matcher m = fIdPattern.matcher(indexIdString);
        final Set<String> ids = new HashSet<>();

        while (m.find()) {
            ids.add(m.group(1));
        }

        return ids.toArray(new String[ids.size()]);
    }
}
