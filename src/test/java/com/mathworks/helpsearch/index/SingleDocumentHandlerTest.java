/*
 * Checks that SingleDocumentHandler records why a page is not indexed. handle() runs one page
 * through the handler's two steps, createDocumentTracker and then createIndexDocument, and returns
 * the tracker. The asserts read the tracker's failure message and index documents. The pages come
 * from a "docroot" resource folder next to this class.
 */
package com.mathworks.helpsearch.index;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchField;

import java.io.File;

import host.JsoupHtmlToDomAdapter;
import org.junit.Test;

/**
 * The reason a page is left out of indexing.
 */
public class SingleDocumentHandlerTest {

    private static DocumentTracker<SearchField> handle(String relPath) throws Exception {
        // getResource resolves "docroot" relative to this class's package; toURI followed by File
        // needs the folder to sit on disk, not inside a jar.
        final File docRoot = new File(SingleDocumentHandlerTest.class.getResource("docroot").toURI());
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        final SimpleDocProduct product = new SimpleDocProduct(docSet, "proda", "Product A", "proda");
        docSet.addProduct(product);
        // The page passes through a jsoup-backed DOM builder, a doc-center parser tied to this
        // product, and an index document builder.
        final SingleDocumentHandler<SearchField> handler = new SingleDocumentHandler<SearchField>(docRoot, product, null,
            new DefaultDomDocumentBuilder(null, new JsoupHtmlToDomAdapter()),
            new DocumentParser(ContentFormat.DOC_CENTER_DOC, new DocCenterHtmlParserFactory(product)),
            new MultiIndexDocumentBuilder(null, null, product));
        final DocumentTracker<SearchField> tracker = handler.createDocumentTracker(relPath);
        // The observer does nothing; createIndexDocument takes one, but the result is read from
        // the tracker instead.
        handler.createIndexDocument(tracker, new IndexerObserver<SearchField>() {
            public void indexingStarted() {
            }

            public void startDocument(DocumentTracker<SearchField> t) {
            }

            public void parsedDocument(DocumentTracker<SearchField> t) {
            }

            public void createdIndexDocument(DocumentTracker<SearchField> t) {
            }

            public void endDocument(DocumentTracker<SearchField> t) {
            }

            public void indexingFinished() {
            }
        });
        return tracker;
    }

    @Test
    public void pagesWithoutTitleOrTypeOrFileAreLeftOutWithTheirReason() throws Exception {
        assertEquals("No title found", handle("guide/notitle.html").getFailureMessage());
        // The page exists, but no page type can be worked out for it.
        assertEquals("Could not determine page type", handle("guide/intro.html").getFailureMessage());
        // No file exists under the doc root for this path.
        assertEquals("File not found", handle("guide/missing.html").getFailureMessage());
        // handle builds a fresh handler on each call, so this run does not depend on the first; a
        // page that is left out yields no index documents.
        assertEquals(0, handle("guide/notitle.html").getIndexDocuments().size());
    }
}
