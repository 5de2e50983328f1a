/*
 * Classifies where a category path sits relative to the selected path through a fixed series of
 * equality, ancestry and shared-parent checks, where the first check that matches wins.
 */
package com.mathworks.helpsearch.categories;

enum CategoryPosition {
    ANCESTOR,
    SELECTED,
    SIBLING,
    DESCENDANT,
    SIBLING_DESCENDANT,
    UNKNOWN;

    /**
     * Order matters: equality is tested first because isAncestorOf is also true for equal paths.
     */
    static CategoryPosition determinePosition(CategoryPath selectedPath, CategoryPath otherPath) {
        if (selectedPath == null || otherPath == null) {
            return UNKNOWN;
        }
        if (selectedPath.equals(otherPath)) {
            return SELECTED;
        } else if (selectedPath.isAncestorOf(otherPath)) {
            return DESCENDANT;
        } else if (otherPath.isAncestorOf(selectedPath)) {
            return ANCESTOR;
        } else if (otherPath.getParent() != null && otherPath.getParent().equals(selectedPath.getParent())) {
            // Top-level paths with no parent are never siblings here.
            return SIBLING;
        } else if (selectedPath.getParent() != null && selectedPath.getParent().isAncestorOf(otherPath)) {
            // Example: with selected "a/b" and other "a/c/d", the parent "a" is an ancestor of
            // "a/c/d".
            return SIBLING_DESCENDANT;
        } else {
            return UNKNOWN;
        }
    }
}
