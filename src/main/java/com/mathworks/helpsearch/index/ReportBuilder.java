/*
 * Sorts documentation documents into the reports whose criteria they meet, and also records which
 * documents link to each outgoing link target. The results are later written as files under a
 * "reports" directory, or summarized as a count per report. During indexing, each document goes
 * through addToReports, which also decides whether it is indexed; reportBrokenLink adds entries
 * directly. After all additions, writeAllReports and createProductReportSummary read the two
 * accumulated maps, so they reflect only documents added before they are called.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.report.BackLinkReportItem;
import com.mathworks.helpsearch.index.report.BackLinkReportSerializer;
import com.mathworks.helpsearch.index.report.ReportSerializer;
import com.mathworks.helpsearch.index.report.ReportUtils;
import com.mathworks.helpsearch.index.report.ReportWriter;
import com.mathworks.helpsearch.index.report.SimpleReport;
import com.mathworks.helpsearch.index.report.SimpleReportItemSerializer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ReportBuilder {

    /**
     * Maps each link target to the relative paths of the documents linking to it, in the order
     * they were added; each outgoing link of each added document appends one path.
     */
    private final Map<String, List<String>> fBackLinks;
    /**
     * An EnumMap iterates in enum declaration order, so reports are written and summarized in that
     * order; a report gets an entry only once a document is added to it.
     */
    private final Map<SimpleReport, Collection<DocumentationDocument>> fReportDocs;

    ReportBuilder() {
        fBackLinks = new HashMap<String, List<String>>();
        fReportDocs = new EnumMap<SimpleReport, Collection<DocumentationDocument>>(SimpleReport.class);
    }

    /**
     * Determine which reports the given document should be added to and add it.
     * 
     * @param doc document to check
     * @return true if the document should be indexed,false otherwise.
     */
    protected boolean addToReports(DocumentationDocument doc) {
        // Every report's includeDocument is consulted, so one document may land in several
        // reports.
        final List<SimpleReport> reports = getReportsForDocument(doc);
        // The document is recorded in reports and backlinks even when the next step excludes it
        // from the index.
        addDocumentToReports(doc, reports);
        // A single matching report that excludes from the index is enough to return false; a
        // document matching no reports returns true.
        return checkReportsForIndexInclusion(reports);
    }

    private static List<SimpleReport> getReportsForDocument(final DocumentationDocument doc) {
        final List<SimpleReport> reports = new LinkedList<SimpleReport>();
        for (final SimpleReport report : SimpleReport.values()) {
            if (report.includeDocument(doc)) {
                reports.add(report);
            }
        }
        return reports;
    }

    private void addDocumentToReports(DocumentationDocument doc, List<SimpleReport> reports) {
        for (SimpleReport report : reports) {
            addToReport(doc, report);
        }
        final Collection<String> outgoingLinks = doc.getOutgoingLinks();
        for (final String link : outgoingLinks) {
            addBackLink(link, doc.getRelativePath());
        }
    }

    private static boolean checkReportsForIndexInclusion(List<SimpleReport> reports) {
        for (SimpleReport report : reports) {
            if (report.excludesFromIndex())
                return false;
        }
        return true;
    }

    private void addToReport(DocumentationDocument doc, SimpleReport report) {
        // The list is created on first use, so reports with no documents never get a key.
        Collection<DocumentationDocument> reportDocs = fReportDocs.get(report);
        if (reportDocs == null) {
            reportDocs = new LinkedList<DocumentationDocument>();
            fReportDocs.put(report, reportDocs);
        }
        reportDocs.add(doc);
    }

    private void addBackLink(final String to, final String from) {
        List<String> backLinks = fBackLinks.get(to);
        if (backLinks == null) {
            backLinks = new LinkedList<String>();
            fBackLinks.put(to, backLinks);
        }
        backLinks.add(from);
    }

    protected void reportBrokenLink(DocumentationDocument doc) {
        // Setting the title to the path makes SingleDocumentHandler treat the document as untitled.
        doc.setTitle(doc.getRelativePath());
        // This bypasses includeDocument and adds no backlinks, since only addDocumentToReports
        // records those.
        addToReport(doc, SimpleReport.BROKEN_LINK);
    }

    boolean writeAllReports(File resourceDir, ContentFormat format) throws IOException {
        // A null directory, or one that cannot be created, yields false and nothing is written.
        if (resourceDir != null) {
            final File reportsDir = new File(resourceDir, "reports");
            boolean exists = reportsDir.exists();
            if (!exists)
                exists = reportsDir.mkdirs();
            if (exists) {
                writeSimpleReports(reportsDir);
                // Simple reports are written for every format, but backlinks only when
                // ReportUtils.supportsBacklinks accepts the format.
                if (ReportUtils.supportsBacklinks(format))
                    writeBackLinks(reportsDir);
                return true;
            }
        }
        return false;
    }

    private void writeSimpleReports(File reportsDir) throws IOException {
        for (final Map.Entry<SimpleReport, Collection<DocumentationDocument>> entry : fReportDocs.entrySet()) {
            // One file per report that received documents, named by the report's getFileName.
            final File reportFile = new File(reportsDir, entry.getKey().getFileName());
            final ReportSerializer<DocumentationDocument> serializer = new SimpleReportItemSerializer();
            writeReportFile(reportFile, serializer, entry.getValue());
        }
    }

    private void writeBackLinks(final File reportsDir) throws IOException {
        // Each link target becomes one item carrying all of its source paths, written together to
        // backlinks.txt.
        final Collection<BackLinkReportItem> items = new LinkedList<BackLinkReportItem>();
        for (final Map.Entry<String, List<String>> links : fBackLinks.entrySet()) {
            items.add(new BackLinkReportItem(links.getKey(), links.getValue()));
        }
        final File file = new File(reportsDir, "backlinks.txt");
        writeReportFile(file, new BackLinkReportSerializer(), items);
    }

    private static <T> void writeReportFile(File file, ReportSerializer<T> serializer, Collection<T> docs) throws IOException {
        final ReportWriter<T> writer = new ReportWriter<T>(file, serializer);
        writer.writeReport(docs);
    }

    /*
     * Generates summary of reports. This consists of a count for each report type.
     */
    Map<SimpleReport, Integer> createProductReportSummary() {
        final Map<SimpleReport, Integer> reportSummary = new EnumMap<SimpleReport, Integer>(SimpleReport.class);
        for (final Map.Entry<SimpleReport, Collection<DocumentationDocument>> entry : fReportDocs.entrySet()) {
            final SimpleReport report = entry.getKey();
            // For example, three documents added to BROKEN_LINK give BROKEN_LINK a count of 3;
            // reports that received no documents are absent from the summary rather than mapped to
            // 0.
            final int numDocs = (entry.getValue() == null) ? 0 : entry.getValue().size();
            reportSummary.put(report, numDocs);
        }
        return reportSummary;
    }

}
