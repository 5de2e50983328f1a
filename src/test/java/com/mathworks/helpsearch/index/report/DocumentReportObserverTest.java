/*
 * Indexes the sample product "proda" from the sample doc root with two DocumentReportObservers
 * attached, then checks the text each one renders with toString. One observer is for a page that
 * exists and one is for a path that does not. The observers gather data while ProductIndexer runs,
 * so both are added to the iterator before index() is called.
 */
package com.mathworks.helpsearch.index.report;

import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.index.DocSearchIndexDocumentIterator;
import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.IndexerType;
import com.mathworks.helpsearch.index.ProductIndexer;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchLanguage;

import host.JsoupHtmlToDomAdapter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report of one page, gathered while its product is indexed.
 */
public class DocumentReportObserverTest {
    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void reportsTheTrackedPageWithItsIncomingLinksAndAnUnknownPageAsNotFound() throws Exception {
        final DocProduct product = new SimpleDocProduct(new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC,
            DocLanguage.ENGLISH), "proda", "Product A", "proda");
        // Pages come from the shared sample doc root, and the index is written to the temporary
        // folder.
        final SampleIndex config = new SampleIndex(SampleIndex.sampleDocRoot(), fFolder.getRoot(), "proda");
        // The same indexer type supplies both the index document builder and the indexer, so the
        // two match for English.
        final IndexerType indexerType = new DocSearchIndexerType(config, SearchLanguage.ENGLISH);
        final DocSearchIndexDocumentIterator<DocumentationSearchField> iterator = new DocSearchIndexDocumentIterator<DocumentationSearchField>(
            config, product, new JsoupHtmlToDomAdapter(), indexerType.createIndexDocumentBuilder(product));
        final DocumentReportObserver plot = new DocumentReportObserver("ref/plot.html");
        final DocumentReportObserver missing = new DocumentReportObserver("no/such.html");
        iterator.addObserver(plot);
        iterator.addObserver(missing);
        // index() drives the iterator through the product's pages, and the observers receive their
        // events during this call.
        new ProductIndexer(indexerType.createIndexer(product, true), iterator).index();

        final String report = plot.toString();
        // The field label is padded with spaces to a fixed column before its value; the report
        // itself is the failure message.
        assertTrue(report, report.contains("ref_entity:                       function|plot\n"));
        // index.html links to ref/plot.html, so it appears under the incoming links heading.
        assertTrue(report, report.contains("## Incoming links\n\n- index.html\n"));
        // The report ends with the page's indexing status.
        assertTrue(report, report.endsWith("Indexed:                                Completed\n"));
        // For a path that is never met, the incoming-links list is empty and the summary opens
        // with the crawler status Not Completed.
        assertTrue(missing.toString(), missing.toString().startsWith("## Incoming links\n\n\n\n## Summary\n\n"
            + "Found by crawler:                       Not Completed\n"));
    }
}
