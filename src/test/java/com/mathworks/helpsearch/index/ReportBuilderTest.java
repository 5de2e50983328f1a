/*
 * Checks ReportBuilder from page to file to summary. addToReports sorts pages into reports, and
 * writeAllReports writes each report as a text file under a "reports" folder.
 * createProductReportSummary gives counts that survive a round trip through ReportSummary
 * properties. Two pages of one product drive every check: one has a title and one does not, and
 * neither has breadcrumbs.
 */
package com.mathworks.helpsearch.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.report.ReportSummary;
import com.mathworks.helpsearch.index.report.SimpleReport;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The indexing reports of a product, their files, and the summary that carries their
 * counts between processes.
 */
public class ReportBuilderTest {
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * Reads a written report back as UTF-8 lines, so a whole file can be compared with one assert.
     */
    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void sortsPagesIntoReportsAndWritesThemWithBackLinks() throws Exception {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        final SimpleDocProduct product = new SimpleDocProduct(docSet, "proda", "Product A", "proda");
        docSet.addProduct(product);
        final DocumentationDocument plot = new DocumentationDocument(product, null, "ref/plot.html");
        plot.setTitle("plot");
        plot.setTypes(InformationType.FUNCTIONS);
        plot.addOutgoingLinks(Arrays.asList("ref/line.html"));
        final DocumentationDocument untitled = new DocumentationDocument(product, null, "guide/notitle.html");
        untitled.setTypes(InformationType.MORE_ABOUT);
        untitled.addOutgoingLinks(Arrays.asList("ref/line.html"));

        final ReportBuilder builder = new ReportBuilder();
        // True means plot is kept for indexing, even though it also lands in the
        // invalid-breadcrumb report.
        assertTrue("a page without breadcrumbs is still indexed", builder.addToReports(plot));
        // False because the page has no title; it still appears in the no-title, breadcrumb and
        // backlink reports checked below.
        assertFalse(builder.addToReports(untitled));
        final File resources = fFolder.newFolder("resources");
        // The files are written to resources/reports; the format passed is the doc set's own
        // format.
        assertTrue(builder.writeAllReports(resources, ContentFormat.DOC_CENTER_DOC));

        final File reports = new File(resources, "reports");
        assertEquals(Collections.singletonList("ref/plot.html plot"), lines(new File(reports, "titles.txt")));
        // A missing title is written as the text "null" after the path.
        assertEquals(Collections.singletonList("guide/notitle.html null"), lines(new File(reports, "notitle.txt")));
        // Two lines, one per page, since neither page has breadcrumbs.
        assertEquals(2, lines(new File(reports, "invalidbreadcrumb.txt")).size());
        // One line per link target: the target first, then each page that links to it, in the
        // order the pages were added.
        assertEquals(Collections.singletonList("ref/line.html ref/plot.html guide/notitle.html"), lines(new File(reports, "backlinks.txt")));

        final ReportSummary summary = new ReportSummary();
        summary.addProductSummary(product, builder.createProductReportSummary());
        // toProperties followed by fromProperties is the trip the counts make between processes;
        // the asserts read the copy, not the original.
        final ReportSummary readBack = ReportSummary.fromProperties(summary.toProperties());
        assertEquals(Integer.valueOf(1), readBack.getProductSummary(product).get(SimpleReport.NO_TITLE));
        // Example: two pages without breadcrumbs give INVALID_BREADCRUMB 2, and one untitled page
        // gives NO_TITLE 1.
        assertEquals(Integer.valueOf(2), readBack.getProductSummary(product).get(SimpleReport.INVALID_BREADCRUMB));
    }
}
