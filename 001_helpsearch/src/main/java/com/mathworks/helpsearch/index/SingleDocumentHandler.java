/*
 * Turns one documentation file into an index document by passing a DocumentTracker through a fixed
 * sequence of steps. createDocumentTracker maps the file name to its unlocalized form and wraps a
 * DocumentationDocument. createIndexDocument then builds a DOM from the product's help directory,
 * runs every parser type over it, and checks the result for exclusion. It finishes by attaching
 * the built index document or by recording a failure message on the tracker. The observer is told
 * after parsing and again only after a successful build, and these failures are recorded as
 * messages rather than thrown.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Handle a single documentation document, create and populate an index document.
 */
public class SingleDocumentHandler<T extends SearchField> {
    private final File fDocRoot;
    private final DocProduct fProduct;
    private final LocalizedFileLocator fLocator;
    private final DomDocumentBuilder fDomDocumentBuilder;
    private final DocumentParser fDocumentParser;
    private final IndexDocumentBuilder<T> fIndexDocBuilder;

    public SingleDocumentHandler(final File docRoot,
                                 final DocProduct product,
                                 final LocalizedFileLocator fileLocator,
                                 final DomDocumentBuilder domDocBuilder,
                                 final DocumentParser docParser,
                                 final IndexDocumentBuilder<T> indexDocBuilder) {
        fDocRoot = docRoot;
        fProduct = product;
        fLocator = fileLocator;
        fDomDocumentBuilder = domDocBuilder;
        fDocumentParser = docParser;
        fIndexDocBuilder = indexDocBuilder;
    }

    public DocumentTracker<T> createDocumentTracker(final String fileName) {
        // With no locator the name is used as given; otherwise the locator maps it to its
        // unlocalized form, so the DocumentationDocument is always created from that unlocalized
        // name.
        final String unlocalized = fLocator == null ? fileName : fLocator.getUnlocalizedFileName(fileName);

        final DocumentationDocument doc = DocumentationDocument.createDocumentationDocument(fDocRoot, fProduct, unlocalized);

        return new DocumentTracker<T>(doc);
    }

    public void createIndexDocument(final DocumentTracker<T> tracker,
                                    final IndexerObserver<T> observer) throws Exception {

        final Document domDoc = toDomDocument(tracker);
        if (domDoc == null) {
            return;
        }

        parseDocument(tracker, domDoc);
        // The observer hears about parsing before the exclusion checks run, so it is called even
        // for pages that are later excluded.
        observer.parsedDocument(tracker);

        final DocumentationDocument doc = tracker.getDocumentationDocument();

        // A null reason means the page qualifies for indexing; any non-null reason becomes the
        // tracker's failure message.
        final String exclusionReason = getDocumentExclusionReason(doc);
        if (exclusionReason == null) {
            final IndexDocument<T> indexDoc = createIndexDocument(doc);

            if (indexDoc != null) {
                tracker.setIndexDocument(indexDoc);
                observer.createdIndexDocument(tracker);
            } else {
                // A null result from the index builder is recorded as a failure, and
                // createdIndexDocument is not sent to the observer.
                tracker.setFailureMessage("Could not populate index document");
            }

        } else {
            tracker.setFailureMessage(exclusionReason);

        }
    }

    private Document toDomDocument(final DocumentTracker<T> tracker) throws IOException {
        try {
            // The help directory is rebuilt on each call from the product's help location,
            // relative to the documentation root.
            final File helpDir = fProduct.getHelpLocation().buildHelpPath(fDocRoot, new FileHelpPathBuilder());
            return fDomDocumentBuilder.toDomDocument(tracker.getDocumentationDocument(), helpDir);

        } catch (FileNotFoundException fnfe) {
            tracker.setFailureMessage("File not found");

        } catch (IOException ioe) {
            tracker.setFailureMessage("IOException: " + ioe.getMessage());

        }

        return null;
    }

    private void parseDocument(final DocumentTracker<T> tracker, final Document domDoc) throws Exception {
        // Passing every ParserType value asks the parser to apply all of its parser types to this
        // DOM and tracker.
        fDocumentParser.parseDocument(tracker, domDoc, DocumentParser.ParserType.values());
    }

    private static String getDocumentExclusionReason(final DocumentationDocument doc) {
        final String title = doc.getTitle();
        // A title equal to the relative path counts as no title: a page whose title and relative
        // path are both "ref/foo.html" is excluded with "No title found".
        if (title == null || title.equals(doc.getRelativePath())) {
            return "No title found";

        } else if (doc.getType() == null) {
            return "Could not determine page type";

        }

        return null;
    }

    private IndexDocument<T> createIndexDocument(final DocumentationDocument doc) {
        return fIndexDocBuilder.createIndexDocument(doc);
    }

}
