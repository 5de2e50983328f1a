/*
 * Lists the three sort orders a release-note grouping can ask for, including none.
 */
package com.mathworks.helpsearch.releasenotes.json;

public enum GroupSortOption {
    ASCENDING, DESCENDING, NONE;
}
