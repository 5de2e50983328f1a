/*
 * Holds the outcome of a category list request: the result node, its ancestor categories, left
 * navigation counts, and related categories appended after construction. The constructor copies
 * the ancestor and navigation inputs and turns null into an empty list. Every list getter returns
 * a read-only view, so callers cannot change the stored lists.
 */
package com.mathworks.helpsearch.categories;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class ListPageResults<T extends CategoryLeafItem> {

    private final CategoryNode<T> fResults;
    private final List<DocumentationCategory> fAncestorCategories;
    private final List<CategoryItemCount> fLeftNavItems;
    private final List<CategoryItemCount> fRelatedCategories = new ArrayList<CategoryItemCount>();

    ListPageResults(CategoryNode<T> results, List<DocumentationCategory> ancestorCategories, Collection<CategoryItemCount> leftNavItems) {
        fResults = results;
        // Copied so later changes to the caller's list do not show up here; null is read as no
        // ancestors.
        fAncestorCategories = ancestorCategories == null ? Collections.<DocumentationCategory>emptyList() : new ArrayList<DocumentationCategory>(ancestorCategories);
        fLeftNavItems = leftNavItems == null ? Collections.<CategoryItemCount>emptyList() : new ArrayList<CategoryItemCount>(leftNavItems);
    }

    CategoryNode<T> getResults() {
        return fResults;
    }

    List<DocumentationCategory> getAncestorCategories() {
        return Collections.unmodifiableList(fAncestorCategories);
    }
    
    List<CategoryItemCount> getLeftNavItems() {
        return Collections.unmodifiableList(fLeftNavItems);
    }

    /**
     * Each call appends to what is already held, duplicates included, so related categories can be
     * gathered over several calls.
     */
    void addRelatedCategories(Collection<CategoryItemCount> relatedCategories) {
        fRelatedCategories.addAll(relatedCategories);
    }

    List<CategoryItemCount> getRelatedCategories() {
        return Collections.unmodifiableList(fRelatedCategories);
    }

}
