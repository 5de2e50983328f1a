/*
 * Turns one documentation file into search index documents. createDocumentTracker first maps the
 * file name to its unlocalized form and wraps a DocumentationDocument in a DocumentTracker.
 * createIndexDocument then reads that file as a DOM, runs the parser over it, checks the parsed
 * page and builds the index documents. The tracker carries the page, its failure message and its
 * index documents between these steps, and a failure message set at any step ends the run. The
 * observer hears of a page once it has parsed and again once its index documents exist.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class SingleDocumentHandler<T extends SearchField> {
    private final File fDocRoot;
    private final DocSetItem fDocSetItem;
    private final LocalizedFileLocator fLocator;
    private final DomDocumentBuilder fDomDocumentBuilder;
    private final DocumentParser fDocumentParser;
    private final IndexDocumentBuilder<? extends T> fIndexDocBuilder;

    public SingleDocumentHandler(File docRoot, DocSetItem docSetItem, LocalizedFileLocator fileLocator,
                                 DomDocumentBuilder domDocBuilder, DocumentParser docParser,
                                 IndexDocumentBuilder<? extends T> indexDocBuilder) {
        fDocRoot = docRoot;
        fDocSetItem = docSetItem;
        fLocator = fileLocator;
        fDomDocumentBuilder = domDocBuilder;
        fDocumentParser = docParser;
        fIndexDocBuilder = indexDocBuilder;
    }

    public DocumentTracker<T> createDocumentTracker(String fileName) {
        // With no locator the given name is used unchanged.
        String unlocalized = fLocator == null ? fileName : fLocator.getUnlocalizedFileName(fileName);
        DocumentationDocument doc =
            DocumentationDocument.createDocumentationDocument(fDocRoot, fDocSetItem, unlocalized);
        return new DocumentTracker<T>(doc);
    }

    public void createIndexDocument(DocumentTracker<T> tracker, IndexerObserver<T> observer)
            throws Exception {
        parseDocument(tracker);
        // A missing or unreadable file keeps its failure message and goes no further.
        if (tracker.getFailureMessage() != null) {
            return;
        }
        // This is reported after a successful parse but before the exclusion check, so a page
        // later rejected for its title or type has still been announced as parsed.
        observer.parsedDocument(tracker);

        DocumentationDocument doc = tracker.getDocumentationDocument();

        String exclusionReason = getDocumentExclusionReason(doc);
        if (exclusionReason == null) {
            List<IndexDocument<? extends T>> indexDocs = createIndexDocuments(doc);
            // A page that yields no index documents is recorded as a failure instead of being
            // passed on to the observer.
            if (indexDocs == null || indexDocs.isEmpty()) {
                tracker.setFailureMessage("Could not populate index document");
            } else {
                tracker.setIndexDocuments(indexDocs);
                observer.createdIndexDocument(tracker);
            }
        } else {
            tracker.setFailureMessage(exclusionReason);
        }
    }

    /**
     * When no DOM could be built, the failure message is already on the tracker, so the parser is
     * skipped and the caller's check stops the run.
     */
    protected void parseDocument(DocumentTracker<T> tracker) throws Exception {
        Document domDoc = toDomDocument(tracker);
        if (domDoc == null) {
            return;
        }
        parseDocument(tracker, domDoc);
    }

    private Document toDomDocument(DocumentTracker<T> tracker) throws IOException {
        try {
            File documentFile = getHelpFile(tracker);
            return fDomDocumentBuilder.toDomDocument(documentFile);
        } catch (FileNotFoundException fnfe) {
            tracker.setFailureMessage("File not found");
            return null;
        } catch (IOException ioe) {
            tracker.setFailureMessage("IOException: " + ioe.getMessage());
            return null;
        }
    }

    protected File getHelpFile(DocumentTracker<T> tracker) {
        DocumentationDocument document = tracker.getDocumentationDocument();
        String relPath = document.getRelativePath();
        // The path is resolved through the docset's help location, under the documentation root,
        // from the page's relative path.
        return fDocSetItem.getHelpLocation().buildHelpPath(fDocRoot, new FileHelpPathBuilder(), relPath);
    }

    private void parseDocument(DocumentTracker<T> tracker, Document domDoc) throws Exception {
        // Every parser type is run on the page.
        fDocumentParser.parseDocument(tracker, domDoc, DocumentParser.ParserType.values());
    }

    private static String getDocumentExclusionReason(DocumentationDocument doc) {
        String title = doc.getTitle();
        // A title equal to the relative path counts as no title, for example the title
        // ref/plot.html on the page ref/plot.html.
        if (title == null || title.isEmpty() || title.equals(doc.getRelativePath())) {
            return "No title found";
        }
        if (doc.getTypes() == null || doc.getTypes().isEmpty()) {
            return "Could not determine page type";
        }
        return null;
    }

    private List<IndexDocument<? extends T>> createIndexDocuments(DocumentationDocument doc) {
        List<IndexDocument<? extends T>> indexDocs = new LinkedList<IndexDocument<? extends T>>();
        indexDocs.addAll(fIndexDocBuilder.createIndexDocuments(doc));
        return indexDocs;
    }
}
