/*
 * Sorts indexed documents into report categories. includeDocument tests one document against the
 * constant's rule, and excludesFromIndex says whether a matching document stays out of the index.
 * TITLES and NO_TITLE are exact complements through hasTitle.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;

import java.util.List;

public enum SimpleReport {
    INVALID_BREADCRUMB,
    TITLES,
    NO_TYPE,
    NO_TITLE,
    BROKEN_LINK;

    public boolean includeDocument(DocumentationDocument doc) {
        switch (this) {
            case TITLES:
                return hasTitle(doc);
            case NO_TYPE:
                return doc.getType() == null;
            case NO_TITLE:
                return !hasTitle(doc);
            case INVALID_BREADCRUMB:
                // The format check comes first, so other formats never match. Within
                // DOC_CENTER_DOC, a document matches when its breadcrumb is flagged malformed or
                // no category has any nodes.
                return doc.getProduct().getDocSet().getFormat() == ContentFormat.DOC_CENTER_DOC &&
                       (doc.isBreadCrumbMalformed() || !isBreadCrumbValid(doc));
            default:
                return false;
        }
    }

    /**
     * Indicates if the given report should cause a document to be excluded
     * from the index.
     */
    public boolean excludesFromIndex() {
        return this != INVALID_BREADCRUMB && this != TITLES;
    }

    private static boolean hasTitle(DocumentationDocument doc) {
        final String title = doc.getTitle();
        // A null title or a whitespace-only title such as "  " counts as missing.
        return title != null && title.trim().length() > 0;
    }

    private static boolean isBreadCrumbValid(DocumentationDocument doc) {
        final List<ResultCategory> breadCrumbs = doc.getBreadCrumbs();
        if (breadCrumbs != null) {
            for (ResultCategory category : breadCrumbs) {
                // One category with nodes is enough. A null or empty list, or categories that all
                // lack nodes, yield false.
                if (!category.getNodesRootFirst().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
