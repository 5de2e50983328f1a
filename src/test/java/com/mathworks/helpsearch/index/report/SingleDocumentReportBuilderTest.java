/*
 * Builds the report of one page from a test docroot through SingleDocumentReportBuilder, then
 * checks the report's lines with regular expressions. report() sets up a fresh one-product doc set
 * on each call, so the tests share no state. assertHas matches each pattern line by line. One page
 * carries reference microdata and reaches the index; the other is parsed to a DOM but never to
 * microdata.
 */
package com.mathworks.helpsearch.index.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;

import java.io.File;
import java.util.regex.Pattern;

import host.JsoupHtmlToDomAdapter;
import org.junit.Test;

/**
 * The report of one page run through the whole parse-and-build chain.
 */
public class SingleDocumentReportBuilderTest {

    /**
     * The docroot is a folder on the test classpath. The product's short name and help location
     * are both proda, and the builder's third argument is left null.
     */
    private static String report(String relPath) throws Exception {
        final File docRoot = new File(SingleDocumentReportBuilderTest.class.getResource("/com/mathworks/helpsearch/index/docroot").toURI());
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        final SimpleDocProduct product = new SimpleDocProduct(docSet, "proda", "Product A", "proda");
        docSet.addProduct(product);
        return new SingleDocumentReportBuilder(docRoot, docSet, null, new JsoupHtmlToDomAdapter())
            .buildReport(product, relPath).toString();
    }

    /**
     * MULTILINE makes ^ and $ match at every line break, so a pattern such as ^Title:\s+plot$ must
     * fill a whole report line. The failure message prints the full report.
     */
    private static void assertHas(String report, String regex) {
        assertTrue(regex + " in\n" + report, Pattern.compile(regex, Pattern.MULTILINE).matcher(report).find());
    }

    @Test
    public void referencePageGivesItsMicrodataAndItsPageAndReferenceDocuments() throws Exception {
        final String report = report("ref/plot.html");

        assertHas(report, "^infotype:\\s+ref/function$");
        assertHas(report, "^Title:\\s+plot$");
        assertHas(report, "^Summary:\\s+2-D line plot$");
        assertHas(report, "^Information Type:\\s+\\[FUNCTIONS\\]$");
        assertHas(report, "^Reference Entities: - plot : FUNCTION$");
        assertHas(report, "^resulttype:\\s+fcn$");
        assertHas(report, "^product:\\s+proda$");
        assertHas(report, "^ref_entity:\\s+function\\|plot$");
        // A linked page is listed as a dash line holding its path relative to the docroot.
        assertHas(report, "^- ref/line.html$");
        assertHas(report, "^Indexed:\\s+Completed$");
    }

    @Test
    public void domOnlyPageIsParsedButHasNoTypeToBeIndexedBy() throws Exception {
        final String report = report("guide/intro.html");

        assertHas(report, "^Title:\\s+Getting Started with Product A$");
        assertHas(report, "^Description:\\s+First steps with Product A$");
        assertHas(report, "^Breadcrumbs:\\s+- Getting Started \\(gettingstarted.html\\)$");
        assertHas(report, "^- guide/basics.html$");
        assertHas(report, "^- ref/plot.html$");
        // Apart from the two relative links, no text naming example.org may appear anywhere in the
        // report.
        assertFalse(report, report.contains("example.org"));
        // Without microdata, both the microdata step and the index step stay Not Completed.
        assertHas(report, "^Parsed to Microdata:\\s+Not Completed$");
        assertHas(report, "^Indexed:\\s+Not Completed$");
    }
}
