/*
 * Checks what the parser from DocCenterHtmlParserFactory reads out of one fixed doc-center page.
 * parse() turns PAGE into a DOM with jsoup and lets the parser fill a DocumentationDocument.
 * newDocument() builds that document for ref/plot.html in a product registered in its doc set. Two
 * tests read the fields set on an empty document; the third presets fields, as microdata would,
 * and checks that they stay as they were.
 */
package com.mathworks.helpsearch.index.doccenter;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.RelativeHelpLocation;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;

import host.JsoupHtmlToDomAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The DOM walk of a doc center page: which handler reads which element, and that the DOM only
 * fills what the microdata left empty.
 */
public class DocCenterHtmlParserTest {
    /**
     * The page path is used both to create the document and to tell the parser where links start
     * from, so "../" links resolve against ref/.
     */
    private static final String REL_PATH = "ref/plot.html";

    /**
     * The page is built to hit each rule: a double space and a newline to collapse, scripts to
     * skip, and a breadcrumb div whose first link is index.html. It also has a link with a
     * fragment, a "../" link and a web link, plus a docsearch container and a See Also section
     * inside the content container.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
        + "<title>plot -  2-D line plot</title>"
        + "<meta name=\"description\" content=\"Plot lines\n  of data\">"
        + "<script>var hidden = 1;</script>"
        + "</head><body>"
        + "<div class=\"breadcrumbs\"><a href=\"../index.html\">Product A</a>"
        + "<a href=\"../graphics.html\">Graphics</a><a href=\"../lines.html\">Line Plots</a></div>"
        + "<div id=\"content_container\">"
        + "<h1 class=\"r2020a reftitle\">plot</h1>"
        + "<pre class=\"syntax\">plot(X,Y)\nplot(Y)</pre>"
        + "<h2>Description</h2><p>Draws <a href=\"line.html#props\">lines</a>. More in"
        + " <a href=\"../guide/intro.html\">the guide</a> or <a href=\"http://example.com/x.html\">on"
        + " the web</a>.</p>"
        + "<div class=\"docsearch_container\">search box</div>"
        + "<script>var alsoHidden = 2;</script>"
        + "<h2>See Also</h2><p>line</p>"
        + "</div></body></html>";

    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    private DocumentationDocument parse(final DocumentationDocument doc) throws Exception {
        // The product is taken back off the document, so the factory parses for the same product
        // the document belongs to.
        final DocProduct product = (DocProduct) doc.getDocSetItem();
        final Document dom = new JsoupHtmlToDomAdapter().parseDocument(
            new ByteArrayInputStream(PAGE.getBytes("UTF-8")));
        new DocCenterHtmlParserFactory(product).createParserForDocument(dom, REL_PATH).parseDocument(doc, REL_PATH);
        return doc;
    }

    /**
     * createDocumentationDocument needs a doc root; a fresh temporary folder is enough, because
     * the page text comes from PAGE and not from disk.
     */
    private DocumentationDocument newDocument() throws Exception {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        final SimpleDocProduct product = new SimpleDocProduct(docSet, "proda", "Product A", new RelativeHelpLocation("proda"));
        docSet.addProduct(product);
        final File docRoot = fFolder.newFolder("docroot");
        return DocumentationDocument.createDocumentationDocument(docRoot, product, REL_PATH);
    }

    @Test
    public void takesEachFieldFromTheElementsItsHandlerReads() throws Exception {
        final DocumentationDocument doc = parse(newDocument());

        assertEquals("plot", doc.getTitle());
        // The two spaces after the hyphen in the title tag become one.
        assertEquals("plot - 2-D line plot", doc.getTitleTag());
        // The newline and indent inside the description's content collapse to single spaces.
        assertEquals("Plot lines of data", doc.getDescription());
        // The pre block is split at its newline into one syntax line per row.
        assertEquals(Arrays.asList("plot(X,Y)", "plot(Y)"), doc.getSyntaxLines());
        assertEquals(Arrays.asList("Description", "See Also"), doc.getH2Lines());

        // One breadcrumb div gives one chain; the link to index.html is left out.
        assertEquals(1, doc.getBreadCrumbs().size());
        final List<String> labels = new ArrayList<String>();
        for (ResultCategory node : doc.getBreadCrumbs().get(0).getNodesRootFirst()) {
            labels.add(node.getLabel() + " (" + node.getRelativePath() + ")");
        }
        // Each label is paired with its path; "../graphics.html" seen from ref/plot.html resolves
        // to graphics.html at the product root.
        assertEquals(Arrays.asList("Graphics (graphics.html)", "Line Plots (lines.html)"), labels);
    }

    @Test
    public void bodyAndLinksComeFromTheContentContainerOnly() throws Exception {
        final DocumentationDocument doc = parse(newDocument());

        // Script text, the docsearch container and the "See also" section are left out, and so is
        // the title, which its own handler keeps to itself. Block tags and sentence ends break
        // lines; links join the text around them.
        assertEquals("plot(X,Y)\nplot(Y)\nDescription\nDraws lines.\nMore in the guide or on the web.",
                     doc.getBody());

        // Links are resolved against the page's folder; the fragment is cut and web links are
        // dropped. Breadcrumb links are not outgoing links.
        assertEquals(new HashSet<String>(Arrays.asList("ref/line.html", "guide/intro.html")),
                     new HashSet<String>(doc.getOutgoingLinks()));
    }

    @Test
    public void keepsWhatTheMicrodataAlreadySet() throws Exception {
        // The document is created without parsing here, so fields can be set before parse runs.
        final DocumentationDocument doc = newDocument();
        doc.setTitle("plot (microdata)");
        doc.setDescription("from microdata");
        doc.setBody("microdata content");
        doc.addSyntaxLines(Collections.singletonList("plot(microdata)"));

        // parse fills the document it is given, so its return value is not needed.
        parse(doc);

        assertEquals("plot (microdata)", doc.getTitle());
        assertEquals("from microdata", doc.getDescription());
        assertEquals("microdata content", doc.getBody());
        // The DOM's own syntax lines are not appended; the list keeps only the one preset entry.
        assertEquals(Collections.singletonList("plot(microdata)"), doc.getSyntaxLines());
    }
}
