/*
 * Base for a report on one page. It keeps the set of processing stages the page reached, and it
 * offers helpers that each append a level-2 header and that stage's parts through
 * IndexReport.addParts, in the order they are called. Every helper except the outgoing-links one
 * records its stage only when it gets non-null, non-empty input, and then it adds its section.
 * addSummaryParts then turns the recorded stages into a table with one row per stage.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.report.ListReportPart.Direction;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SingleDocumentReport extends IndexReport {
    /**
     * The declaration order is the row order of the summary table, and toString supplies each
     * row's label.
     */
    protected enum DocumentState {
        FOUND("Found by crawler"),
        MICRODATA("Parsed to Microdata"),
        PARSED("Parsed to MathWorks documentation data"),
        INDEXED("Indexed");

        private final String fDisplay;

        DocumentState(final String display) {
            fDisplay = display;
        }

        @Override
        public String toString() {
            return fDisplay;
        }
    }

    /**
     * An EnumSet, so recording a state twice has no effect.
     */
    private final Set<DocumentState> completedStates = EnumSet.noneOf(DocumentState.class);

    protected final void addCompletedState(final DocumentState state) {
        completedStates.add(state);
    }

    protected final void addMicrodataParts(final List<MicrodataItem> microdataItems) {
        // Null or an empty list adds no section and leaves MICRODATA unrecorded, so the summary
        // shows it as "Not Completed".
        if (microdataItems != null && !microdataItems.isEmpty()) {
            addCompletedState(DocumentState.MICRODATA);

            addParts(new HeaderReportPart("Microdata", 2));
            addParts(IndexReportUtils.createMicrodataReportParts(microdataItems));
        }
    }

    protected final void addDocumentationDocumentParts(final DocumentationDocument document) {
        if (document != null) {
            // Writes to the set directly; this is the same as addCompletedState.
            completedStates.add(DocumentState.PARSED);

            addParts(new HeaderReportPart("Documentation Document", 2));
            addParts(IndexReportUtils.createDocumentationDocumentReportPart(document));
        }
    }

    protected final void addIndexDocumentParts(final List<? extends IndexDocument<? extends SearchField>> indexDocs) {
        // Each index document gets its own parts, all under one header.
        if (indexDocs != null && !indexDocs.isEmpty()) {
            addCompletedState(DocumentState.INDEXED);

            addParts(new HeaderReportPart("Indexed Values", 2));
            for (final IndexDocument<? extends SearchField> indexDoc : indexDocs) {
                addParts(IndexReportUtils.createIndexDocumentReportPart(indexDoc));
            }
        }
    }

    protected final void addOutgoingLinksParts(final Collection<String> outboundLinks) {
        // Unlike the other helpers, this one always adds its section and records no state. Null or
        // no links give an empty list, which renders as an empty string under the header.
        final ReportPart outboundHeader = new HeaderReportPart("Outgoing Links", 2);
        final ReportPart outboundLinksPart = ListReportPart.fromStrings(outboundLinks, Direction.VERTICAL);
        addParts(outboundHeader, outboundLinksPart);
    }

    protected final void addSummaryParts() {
        final ReportPart summaryHeader = new HeaderReportPart("Summary", 2);
        final TableReportPart summaryTable = new TableReportPart();
        // Iterates over all states, not just the recorded ones. For example, a page found and
        // parsed but without microdata and not indexed gives Completed, Not Completed, Completed
        // and Not Completed.
        for (DocumentState state : DocumentState.values()) {
            final String reportValue;
            if (completedStates.contains(state)) {
                reportValue = "Completed";
            } else {
                reportValue = "Not Completed";
            }
            summaryTable.addStringPart(state.toString(), reportValue);
        }
        addParts(summaryHeader, summaryTable);
    }
}
