/*
 * Names the two ways release notes can be grouped, each with a default sort: releases descending
 * and categories unsorted.
 */
package com.mathworks.helpsearch.releasenotes.json;

public enum GroupType {
    RELEASE(GroupSortOption.DESCENDING),
    CATEGORY(GroupSortOption.NONE);

    private final GroupSortOption fDefaultSort;

    private GroupType(final GroupSortOption defaultSort) {
        this.fDefaultSort = defaultSort;
    }

    public GroupSortOption getDefaultSortOption() {
        return fDefaultSort;
    }
}
