package com.mathworks.helpsearch.index.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A report on files and the other files that link to them.
 */
public class BackLinkReportItem {
    private final String fRelPath;
    private final List<String> fBackLinks;

    /**
     *
     * @param relPath The rel_path of the document.
     * @param backLinks All of the rel_paths of documents
     * that link to relPath.
     */
    public BackLinkReportItem(String relPath, List<String> backLinks) {
        fRelPath = relPath;
        // Copied so later changes to the caller's list do not alter this item.
        fBackLinks = new ArrayList<String>(backLinks);
    }

    public String getRelPath() {
        return fRelPath;
    }

    public List<String> getBackLinks() {
        // Read-only view; callers cannot change the stored back links.
        return Collections.unmodifiableList(fBackLinks);
    }
}
