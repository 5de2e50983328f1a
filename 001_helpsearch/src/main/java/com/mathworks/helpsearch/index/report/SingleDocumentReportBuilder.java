/*
 * Builds a diagnostic report for one documentation page by running the indexing pipeline on that
 * page alone. buildReport sets up a handler and a tracker for the relative path, then drives
 * indexing while an observer records each stage reached. Afterwards it copies the tracker's
 * microdata, parsed document, index document and outgoing links into the report, and adds summary
 * parts last. The doc root, locator and DOM builder are fixed at construction and reused by every
 * call, while a new parser and index document builder are made per call.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.index.DefaultDomDocumentBuilder;
import com.mathworks.helpsearch.index.DocCenterIndexDocumentBuilder;
import com.mathworks.helpsearch.index.DocumentParser;
import com.mathworks.helpsearch.index.DocumentTracker;
import com.mathworks.helpsearch.index.DomDocumentBuilder;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.IndexDocumentBuilder;
import com.mathworks.helpsearch.index.IndexerObserver;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.index.SingleDocumentHandler;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;

import java.io.File;

/**
 * Class used to build a report for a single document.
 */
public class SingleDocumentReportBuilder {
    private final File docRoot;
    private final DocumentationSet docSet;
    private final LocalizedFileLocator locator;
    /**
     * Built once from the locator and the HTML adapter, and shared by every buildReport call.
     */
    private final DomDocumentBuilder domDocBuilder;

    /**
     * Wraps the path string in a File. A relative string stays relative and is resolved against
     * the process working directory when it is used.
     */
    public SingleDocumentReportBuilder(final String docRoot, final DocumentationSet docSet, final LocalizedFileLocator locator, final HtmlToDomAdapter adapter) {
        this(new File(docRoot), docSet, locator, adapter);
    }

    public SingleDocumentReportBuilder(final File docRoot, final DocumentationSet docSet, final LocalizedFileLocator locator, final HtmlToDomAdapter adapter) {
        this.docRoot = docRoot;
        this.docSet = docSet;
        this.locator = locator;
        this.domDocBuilder = new DefaultDomDocumentBuilder(locator, adapter);
    }

    public SingleDocumentReport buildReport(final DocProduct product, final String relPath) throws Exception {
        final IndexDocumentBuilder<DocumentationSearchField> indexDocumentBuilder = new DocCenterIndexDocumentBuilder(null, null);
        final DocumentParser docParser = createDocumentationParser(product);
        final SingleDocumentHandler<DocumentationSearchField> handler = new SingleDocumentHandler<DocumentationSearchField>(docRoot, product, locator, domDocBuilder, docParser, indexDocumentBuilder);

        // The tracker must exist before createIndexDocument runs. It is the object that indexing
        // fills and that the later report calls read from.
        final DocumentTracker<DocumentationSearchField> docTracker = handler.createDocumentTracker(relPath);

        final SingleDocumentReport report = new SingleDocumentReport();
        // The observer only writes completed states into this report. It is attached before
        // indexing so that each stage is recorded as it finishes.
        final IndexerObserver<DocumentationSearchField> observer = new SingleDocumentObserver(report);
        // Any exception from locating, parsing or indexing the page leaves buildReport, so no
        // partial report is returned.
        handler.createIndexDocument(docTracker, observer);

        // These reads rely on createIndexDocument having filled the tracker. The tracker's
        // documentation document must also be non-null, because its getOutgoingLinks() is called
        // directly.
        report.addMicrodataParts(docTracker.getTopLevelMicrodataItems());
        report.addDocumentationDocumentParts(docTracker.getDocumentationDocument());
        report.addIndexDocumentParts(docTracker.getIndexDocument());
        report.addOutgoingLinksParts(docTracker.getDocumentationDocument().getOutgoingLinks());
        // Called only after all completed states and content parts have been added to the report.
        report.addSummaryParts();

        return report;
    }

    /**
     * Records FOUND, PARSED and INDEXED as the matching callbacks fire. The indexing start and
     * finish callbacks and endDocument do nothing.
     */
    private static class SingleDocumentObserver implements IndexerObserver<DocumentationSearchField> {
        private final SingleDocumentReport report;

        private SingleDocumentObserver(final SingleDocumentReport report) {
            this.report = report;
        }

        @Override
        public void indexingStarted() {}

        @Override
        public void startDocument(final DocumentTracker<DocumentationSearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.FOUND);
        }

        @Override
        public void parsedDocument(final DocumentTracker<DocumentationSearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.PARSED);
        }

        @Override
        public void createdIndexDocument(final DocumentTracker<DocumentationSearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.INDEXED);
        }

        @Override
        public void endDocument(final DocumentTracker<DocumentationSearchField> tracker) {}

        @Override
        public void indexingFinished() {}
    }

    /**
     * The parser is fixed to the DOC_CENTER_DOC content format, with an HTML parser factory bound
     * to the given product.
     */
    private DocumentParser createDocumentationParser(final DocProduct product) {
        return new DocumentParser(ContentFormat.DOC_CENTER_DOC, new DocCenterHtmlParserFactory(product));
    }
}
