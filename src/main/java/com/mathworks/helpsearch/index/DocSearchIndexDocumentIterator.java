/*
 * Feeds an indexer one IndexDocument at a time from a product's documentation: a DocumentQueue
 * yields page paths, SingleDocumentHandler builds each page's index documents through a
 * DomDocumentBuilder and DocumentParser, and registered observers hear of each stage. The public
 * constructor picks traversal and parsing by content format: CLASSIC_DOC lists the help directory
 * and uses the classic parser factory, while any other format is crawled by DocCrawler and parsed
 * with the Doc Center factory. Pages that build no documents are skipped, and any exception while
 * building is rethrown wrapped in a RuntimeException.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.classic.ClassicDocHtmlParserFactory;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Look-ahead iterator: fNext holds the built documents of the last page, handed out in order.
 * beforeIndex must run first, or hasNext returns false.
 */
public class DocSearchIndexDocumentIterator<T extends SearchField> implements IndexDocumentIterator {

    private final DocumentQueue fQueue;
    /**
     * Fans each event out to the registered observers in registration order; observers added after
     * beforeIndex miss indexingStarted.
     */
    private final AggregateIndexObserver fObserver = new AggregateIndexObserver();
    private final SingleDocumentHandler<T> fDocumentHandler;

    private final LinkedList<IndexDocument<? extends T>> fNext = new LinkedList<IndexDocument<? extends T>>();


    public DocSearchIndexDocumentIterator(IndexerConfig config,
                                          DocSetItem product,
                                          HtmlToDomAdapter domAdapter,
                                          IndexDocumentBuilder<T> indexDocBuilder) {
        // The config's file locator is used twice: by the DOM builder to find localized files and
        // by the document handler.
        this(config.getDocRoot(), product, getQueue(product, config),
             createDomDocBuilder(config.getFileLocator(), domAdapter),
             createDocumentParser(product), indexDocBuilder, config.getFileLocator());
    }

    DocSearchIndexDocumentIterator(File docRoot,
                                     DocSetItem product,
                                     DocumentQueue documentQueue,
                                     DomDocumentBuilder domDocBuilder,
                                     DocumentParser docParser,
                                     IndexDocumentBuilder<T> indexDocBuilder,
                                     LocalizedFileLocator locator) {
        fQueue = documentQueue;
        fDocumentHandler = new SingleDocumentHandler<T>(docRoot, product, locator, domDocBuilder, docParser, indexDocBuilder);
    }

    private static DocumentQueue getQueue(DocSetItem product, IndexerConfig config) {
        return new TraversalStrategyQueue(getTraversalStrategy(product, config));
    }

    private static DocTraversalStrategy getTraversalStrategy(DocSetItem product, IndexerConfig config) {
        // Only CLASSIC_DOC is matched; every other format falls through to the crawler.
        switch (product.getDocSet().getFormat()) {
            case CLASSIC_DOC:
                final File helpDir = config.getHelpLocation(product);
                return new DirectoryListingTraversalStrategy(helpDir);
        }
        return new DocCrawler(config.getFileLocator());
    }

    private static DomDocumentBuilder createDomDocBuilder(LocalizedFileLocator locator, HtmlToDomAdapter domAdapter) {
        return new DefaultDomDocumentBuilder(locator, domAdapter);
    }

    private static DocumentParser createDocumentParser(DocSetItem product) {
        final HtmlParserFactory parserFactory = getParserFactory(product);
        return new DocumentParser(product.getDocSet().getFormat(), parserFactory);
    }

    private static HtmlParserFactory getParserFactory(DocSetItem product) {
        ContentFormat format = product.getDocSet().getFormat();
        switch (format) {
            case CLASSIC_DOC:
                return new ClassicDocHtmlParserFactory();
        }
        return new DocCenterHtmlParserFactory(product);
    }

    //
    // ------- IndexDocumentIterator implementation --------

    public void beforeIndex() {
        fObserver.indexingStarted();
        // Prefetches the first documents so that hasNext is accurate.
        fNext.addAll(createNextDocument());
    }

    public boolean hasNext() {
        return !fNext.isEmpty();
    }

    public IndexDocument<? extends T> next() {
        if (fNext.isEmpty()) {
            throw new IllegalStateException("No more documents.");
        }
        final IndexDocument<? extends T> returnVal = fNext.remove();
        // Builds the documents of the following page before returning the last of a page, so an
        // error in a later document surfaces from this call.
        if (fNext.isEmpty()) {
            fNext.addAll(createNextDocument());
        }
        return returnVal;
    }

    /**
     * Documents are already taken out of fNext by next, so there is nothing to remove.
     */
    public void remove() {
        // Do Nothing
    }

    /**
     * Observers are notified even if fNext still holds documents; nothing is cleared here.
     */
    public void afterIndex() {
        fObserver.indexingFinished();
    }

    public void addObserver(IndexerObserver<T> observer) {
        fObserver.addObserver(observer);
    }

    // ------------------------------------------------------


    List<IndexDocument<? extends T>> createNextDocument() {
        try {
            while (fQueue.hasNext()) {
                final List<IndexDocument<? extends T>> next = attemptParse();
                if (!next.isEmpty()) {
                    return next;
                }
            }
        }
        catch (Exception e) {
            throw new RuntimeException("An error occurred while indexing", e);
        }
        return Collections.emptyList();
    }

    /**
     * startDocument runs before building and endDocument always runs afterwards, even when
     * building throws, so observers see matched start and end calls for every page taken from the
     * queue.
     */
    List<IndexDocument<? extends T>> attemptParse() throws Exception {
        final String next = fQueue.next();
        final DocumentTracker<T> tracker = fDocumentHandler.createDocumentTracker(next);
        fObserver.startDocument(tracker);
        // Stays empty if building throws, so the queue is told the document failed.
        List<IndexDocument<? extends T>> indexDocs = Collections.emptyList();
        try {
            fDocumentHandler.createIndexDocument(tracker, fObserver);
            indexDocs = tracker.getIndexDocuments();
            return indexDocs;
        }
        finally {
            // The queue is told success only if at least one document was built, so a page that
            // parses but yields nothing is reported like a failed one; the queue hears first, then
            // the observers.
            fQueue.updateAfterDocument(tracker.getDocumentationDocument(), !indexDocs.isEmpty());
            fObserver.endDocument(tracker);
        }
    }


    /**
     * Holds observers in a LinkedList and forwards each IndexerObserver callback to all of them in
     * order; an exception from one observer stops the rest from being called.
     */
    private class AggregateIndexObserver implements IndexerObserver<T> {
        private final List<IndexerObserver<T>> iObservers;
     
       	private AggregateIndexObserver() {
        	iObservers = new LinkedList<IndexerObserver<T>>();
        }
        
        private void addObserver(IndexerObserver<T> observer) {
            iObservers.add(observer);
        }
        
        public void indexingStarted() {
            for (IndexerObserver observer : this.iObservers) {
                observer.indexingStarted();
            }
        }

        public void startDocument(DocumentTracker<T> tracker) {
            for (IndexerObserver<T> observer : this.iObservers) {
                observer.startDocument(tracker);
            }
        }

        public void parsedDocument(DocumentTracker<T> tracker) {
            for (IndexerObserver<T> observer : this.iObservers) {
                observer.parsedDocument(tracker);
            }
        }

        public void createdIndexDocument(DocumentTracker<T> tracker) {
            for (IndexerObserver<T> observer : this.iObservers) {
                observer.createdIndexDocument(tracker);
            }
        }

        public void endDocument(DocumentTracker<T> tracker) {
            for (IndexerObserver<T> observer : this.iObservers) {
                observer.endDocument(tracker);
            }
        }

        public void indexingFinished() {
            for (IndexerObserver observer : this.iObservers) {
                observer.indexingFinished();
            }
        }
    }
    
}
