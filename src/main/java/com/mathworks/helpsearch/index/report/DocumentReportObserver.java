/*
 * Builds a report on one page, chosen by its relative path, by listening to an indexing run.
 * startDocument marks the page as tracked on an exact path match. While that flag is set, the
 * later callbacks add the microdata, documentation document, indexed values and outgoing links
 * sections, and endDocument clears it. For every other page, createdIndexDocument records the page
 * as an inbound link when its outgoing links contain the target path. indexingFinished appends the
 * incoming links and the summary, so those sections come after all the per-page ones.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.index.DocumentTracker;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexerObserver;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.report.ListReportPart.Direction;
import com.mathworks.search.IndexDocument;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DocumentReportObserver extends SingleDocumentReport implements IndexerObserver<DocumentationSearchField> {
    private final String relativePath;
    /**
     * Insertion order keeps pages in the order they were indexed; a page seen twice is listed
     * once.
     */
    private final Set<String> inboundLinks = new LinkedHashSet<String>();

    /**
     * True only between the target's startDocument and its endDocument; it gates every per-page
     * section.
     */
    private boolean inTrackedDocument = false;

    public DocumentReportObserver(final String relativePath) {
        this.relativePath = relativePath;
    }

    @Override
    public void indexingStarted() {
    }

    @Override
    public void startDocument(final DocumentTracker<DocumentationSearchField> tracker) {
        // If two documents share the path, each adds its own sections; FOUND is only recorded once
        // because the states are a set.
        if (tracker.getDocumentationDocument().getRelativePath().equals(relativePath)) {
            inTrackedDocument = true;
            addCompletedState(DocumentState.FOUND);
        }
    }

    @Override
    public void parsedDocument(final DocumentTracker<DocumentationSearchField> tracker) {
        if (inTrackedDocument) {
            final List<MicrodataItem> microdataItems = tracker.getTopLevelMicrodataItems();
            addMicrodataParts(microdataItems);

            final DocumentationDocument documentationDocument = tracker.getDocumentationDocument();
            addDocumentationDocumentParts(documentationDocument);
        }
    }

    @Override
    public void createdIndexDocument(final DocumentTracker<DocumentationSearchField> tracker) {
        if (inTrackedDocument) {
            final List<IndexDocument<? extends DocumentationSearchField>> indexDocs = tracker.getIndexDocuments();
            addIndexDocumentParts(indexDocs);
        } else {
            final DocumentationDocument doc = tracker.getDocumentationDocument();
            final Collection<String> outgoing = doc.getOutgoingLinks();
            // The match is exact, so a link written with a different form of the same path is not
            // counted.
            if (outgoing.contains(relativePath)) {
                inboundLinks.add(doc.getRelativePath());
            }
        }
    }

    @Override
    public void endDocument(final DocumentTracker<DocumentationSearchField> tracker) {
        if (inTrackedDocument) {
            final DocumentationDocument documentationDocument = tracker.getDocumentationDocument();

            final Collection<String> outboundLinks = documentationDocument.getOutgoingLinks();
            addOutgoingLinksParts(outboundLinks);

            // Reset so that callbacks for later documents fall through to the inbound-link check.
            inTrackedDocument = false;
        }
    }

    @Override
    public void indexingFinished() {
        // Incoming links can only be known once every page has been seen, which is why they are
        // added here and not per document.
        final ReportPart inboundHeader = new HeaderReportPart("Incoming links", 2);
        final ReportPart inboundLinksPart = ListReportPart.fromStrings(inboundLinks, Direction.VERTICAL);
        addParts(inboundHeader, inboundLinksPart);

        addSummaryParts();
    }
}
