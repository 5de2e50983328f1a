/*
 * Watches documents as they are indexed to locate one relative path. The tracker whose own path
 * matches is kept as the found document, and trackers whose outgoing links contain that path are
 * collected as linkers.
 */
package com.mathworks.helpsearch.index.observers;

import com.mathworks.helpsearch.index.DocumentTracker;
import com.mathworks.helpsearch.index.DocumentationDocument;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Used to ascertain _what_ documents _other_ documents link _to_.
 */
public class TrackDocumentObserver implements IndexerObserver {
    private final String fToFind;
    private final List<DocumentTracker> fLinkedFrom;
    private DocumentTracker fFoundDoc;

    public TrackDocumentObserver(String toFind) {
        fLinkedFrom = new LinkedList<DocumentTracker>();
        fToFind = toFind;
    }

    @Override
    public void foundDocument(DocumentTracker tracker) {
        final DocumentationDocument doc = tracker.getDocumentationDocument();
        // A self-linking document is recorded only as found, never as a linker. A later path match
        // replaces an earlier one.
        if (doc.getRelativePath().equals(fToFind)) {
            fFoundDoc = tracker;
        }
        else if (doc.getOutgoingLinks().contains(fToFind)) {
            fLinkedFrom.add(tracker);
        }
    }

    public List<DocumentTracker> getLinkedFrom() {
        return Collections.unmodifiableList(fLinkedFrom);
    }

    public DocumentTracker getFoundDocument() {
        return fFoundDoc;
    }
}
