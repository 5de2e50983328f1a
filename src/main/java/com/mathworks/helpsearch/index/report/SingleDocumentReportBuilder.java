/*
 * Runs the indexing pipeline on a single page and gathers what each stage produced into a
 * SingleDocumentReport. buildReport wires a SingleDocumentHandler with a DocCenter-format parser
 * and an index document builder for the given product, then creates a tracker for the relative
 * path. The handler then builds the index documents while a private observer records stage states
 * on the report. Afterwards the microdata, parsed document, index documents and outgoing links are
 * read back from the tracker and added to the report, followed by summary parts.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.DefaultDomDocumentBuilder;
import com.mathworks.helpsearch.index.DocumentParser;
import com.mathworks.helpsearch.index.DocumentTracker;
import com.mathworks.helpsearch.index.DomDocumentBuilder;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.IndexerObserver;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.index.MultiIndexDocumentBuilder;
import com.mathworks.helpsearch.index.SingleDocumentHandler;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.util.List;

public class SingleDocumentReportBuilder {

    private final File docRoot;
    private final DocumentationSet docSet;
    private final LocalizedFileLocator locator;
    private final DomDocumentBuilder domDocBuilder;

    /**
     * Wraps the string path as a File and delegates to the other constructor.
     */
    public SingleDocumentReportBuilder(final String docRoot, final DocumentationSet docSet,
            final LocalizedFileLocator locator, final HtmlToDomAdapter adapter) {
        this(new File(docRoot), docSet, locator, adapter);
    }

    public SingleDocumentReportBuilder(final File docRoot, final DocumentationSet docSet,
            final LocalizedFileLocator locator, final HtmlToDomAdapter adapter) {
        this.docRoot = docRoot;
        this.docSet = docSet;
        this.locator = locator;
        // The DOM builder is created once here and reused by every buildReport call.
        this.domDocBuilder = new DefaultDomDocumentBuilder(locator, adapter);
    }

    /**
     * Any exception from the handler propagates to the caller, so no partial report is returned.
     */
    public SingleDocumentReport buildReport(final DocProduct product, final String relPath)
            throws Exception {

        // A new index document builder and parser are created per call, so state from one report's
        // product does not reach another.
        final MultiIndexDocumentBuilder indexDocumentBuilder = new MultiIndexDocumentBuilder(null,
                null, product);

        final DocumentParser docParser = createDocumentationParser(product);
        final SingleDocumentHandler<SearchField> handler = new SingleDocumentHandler<SearchField>(
                docRoot, product, locator, domDocBuilder, docParser, indexDocumentBuilder);

        final DocumentTracker<SearchField> docTracker = handler.createDocumentTracker(relPath);

        final SingleDocumentReport report = new SingleDocumentReport();

        final IndexerObserver<SearchField> observer = new SingleDocumentObserver(report);
        // Called directly by this code so FOUND is recorded before the handler starts. Later
        // states come only through the observer passed to createIndexDocument.
        observer.startDocument(docTracker);
        handler.createIndexDocument(docTracker, observer);

        // Add all of the reports
        report.addMicrodataParts(docTracker.getTopLevelMicrodataItems());
        report.addDocumentationDocumentParts(docTracker.getDocumentationDocument());
        final List<IndexDocument<? extends SearchField>> indexDocs = docTracker.getIndexDocuments();
        report.addIndexDocumentParts(indexDocs);
        report.addOutgoingLinksParts(docTracker.getDocumentationDocument().getOutgoingLinks());

        // Added after all other parts so the summary comes last.
        report.addSummaryParts();

        return report;
    }

    /**
     * Turns the three per-document callbacks into FOUND, PARSED and INDEXED states on the report.
     * The indexing start and finish callbacks and endDocument record nothing.
     */
    private static class SingleDocumentObserver implements IndexerObserver<SearchField> {
        private final SingleDocumentReport report;

        private SingleDocumentObserver(final SingleDocumentReport report) {
            this.report = report;
        }

        @Override
        public void indexingStarted() {
            // Do nothing
        }

        @Override
        public void startDocument(final DocumentTracker<SearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.FOUND);
        }

        @Override
        public void parsedDocument(final DocumentTracker<SearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.PARSED);
        }

        @Override
        public void createdIndexDocument(final DocumentTracker<SearchField> tracker) {
            report.addCompletedState(SingleDocumentReport.DocumentState.INDEXED);
        }

        @Override
        public void endDocument(final DocumentTracker<SearchField> tracker) {
            // Do nothing
        }

        @Override
        public void indexingFinished() {
            // Do nothing
        }
    }

    /**
     * Always uses the DOC_CENTER_DOC format, with an HTML parser factory bound to the given
     * product.
     */
    private DocumentParser createDocumentationParser(final DocProduct product) {
        return new DocumentParser(ContentFormat.DOC_CENTER_DOC,
                new DocCenterHtmlParserFactory(product));
    }
}
