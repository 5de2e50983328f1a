/*
 * Names the index reports. Each report maps to a text file name and to a rule that decides whether
 * a DocumentationDocument belongs in it. getFileName and fromFileName convert between a constant
 * and its file. includeDocument applies the rule for each report. excludesFromIndex returns true
 * for every report except INVALID_BREADCRUMB and TITLES.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;

import java.util.List;
import java.util.Locale;

public enum SimpleReport {

    UNUSED,
    TITLES,
    NO_TYPE,
    NO_TITLE,
    INVALID_BREADCRUMB,
    BROKEN_LINK;

    public String getFileName() {
        // Lower-cases the name using the English locale and removes underscores. For example,
        // NO_TITLE becomes "notitle.txt" and INVALID_BREADCRUMB becomes "invalidbreadcrumb.txt".
        return toString().toLowerCase(Locale.ENGLISH).replaceAll("_", "") + ".txt";
    }
    
    public static SimpleReport fromFileName(String fileName) {
        // The ".txt" suffix is optional, so "brokenlink" and "brokenlink.txt" both give
        // BROKEN_LINK. Matching is case-sensitive, and an unknown name returns null.
        String fileName2 = fileName.endsWith(".txt") ? fileName : (fileName + ".txt");
        for (SimpleReport report : values()) {
            if (report.getFileName().equals(fileName2)) {
                return report;
            }
        }
        
        return null;
    }
    
    public boolean includeDocument(DocumentationDocument doc) {
        switch (this) {
        case UNUSED: {
            return doc.isUnused();
        }
        case TITLES: {
            return hasTitle(doc);
        }
        case NO_TYPE: {
            return doc.getTypes().isEmpty();
        }
        case NO_TITLE: {
            return !hasTitle(doc);
        }
        case INVALID_BREADCRUMB: {
            // Only DOC_CENTER_DOC documents qualify. Among those, a document is included if its
            // bread crumb is flagged as malformed or if no bread-crumb category has any nodes.
            return (doc.getDocSetItem().getDocSet().getFormat() == ContentFormat.DOC_CENTER_DOC)
                    && (doc.isBreadCrumbMalformed() || !isBreadCrumbValid(doc));
        }
        case BROKEN_LINK: {
            // BROKEN_LINK never selects a document through this test.
            return false;
        }
        default: {
            return false;
        }
        }
    }
    
    public boolean excludesFromIndex() {
        return (this != INVALID_BREADCRUMB) && (this != TITLES);
    }

    private static boolean hasTitle(DocumentationDocument doc) {
        String title = doc.getTitle();
        return (title != null) && (title.trim().length() > 0);
    }
    
    /**
     * Returns true as soon as any category has a non-empty node list.
     */
    private static boolean isBreadCrumbValid(DocumentationDocument doc) {
        doc.getTypes();
        
        List<ResultCategory> breadCrumbs = doc.getBreadCrumbs();
        if (breadCrumbs != null) {
            for (ResultCategory category : breadCrumbs) {
                if (!category.getNodesRootFirst().isEmpty()) {
                    return true;
                }
            }
        }
        
        // Either no category, or all with empty node list
        return false;
    }
    
}
