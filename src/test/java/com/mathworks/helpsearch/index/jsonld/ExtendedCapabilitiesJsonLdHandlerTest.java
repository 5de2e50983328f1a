/*
 * Parses one sample doc-center page, examples/plot_sine.html of the example product, with the
 * doc-center parser and checks the extended capabilities it sets on the document.
 */
package com.mathworks.helpsearch.index.jsonld;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.examples.ExamplesTest;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.helpsearch.reference.ExtendedCapability;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

import host.JsoupHtmlToDomAdapter;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * A doc-center page's ExtendedCapabilities block, read into its document;
 * names that are no capability are skipped.
 */
public class ExtendedCapabilitiesJsonLdHandlerTest {
    @Test
    public void docCenterPageGetsItsKnownCapabilities() throws Exception {
        final SimpleDocProduct product = new SimpleDocProduct(
            new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH), "exprod", "Example Product", "exprod");
        final String relPath = "examples/plot_sine.html";
        final Document dom;
        // The file path is "exprod/" plus the page's product-relative path; the stream is closed
        // once jsoup has built the DOM.
        try (InputStream in = new FileInputStream(new File(ExamplesTest.docRoot(), "exprod/" + relPath))) {
            dom = new JsoupHtmlToDomAdapter().parseDocument(in);
        }
        final DocumentationDocument doc = new DocumentationDocument(product, null, relPath);
        // The same relPath goes to both the factory and the parser.
        new DocCenterHtmlParserFactory(product).createParserForDocument(dom, relPath).parseDocument(doc, relPath);

        // A singleton map means exactly one known capability with its support text, so any other
        // names in the page's block left no entry.
        assertEquals(Collections.singletonMap(ExtendedCapability.CODE_GENERATION_C, "Fully supported"), doc.getExtendedCapabilities());
    }
}
