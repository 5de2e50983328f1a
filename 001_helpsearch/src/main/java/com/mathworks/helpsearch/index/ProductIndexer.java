package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.classic.ClassicDocHtmlParserFactory;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.index.observers.IndexerObserver;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Indexes one product's documents from its queue and records those the indexer rejected.
 */
public class ProductIndexer {

    private final IndexerConfig fConfig;
    private final DocProduct fProduct;
    private final DocumentParser fDocumentParser;
    private final IndexDocumentBuilder<? extends SearchField> fIndexDocBuilder;
    private final Indexer fIndexer;
    private final DocumentQueue fQueue;
    private final File fHelpDir;
    private final LocalizedFileLocator fLocator;
    private final List<String> fFailedToIndex = new LinkedList<String>();
    private IndexerObserver fObserver;
    private PrintStream fOutputStream = System.out;

    public ProductIndexer(final IndexerConfig config,
                          final DocProduct product,
                          final HtmlToDomAdapter domAdapter,
                          final IndexDocumentBuilder<? extends SearchField> indexDocBuilder,
                          final Indexer indexer){
        this(config, product,
                getQueue(product, config),
                createDocumentParser(product, config, domAdapter),
                indexDocBuilder,
                indexer);
    }

    public ProductIndexer(final IndexerConfig config,
                          final DocProduct product,
                          final DocumentQueue documentQueue,
                          final DocumentParser docParser,
                          final IndexDocumentBuilder<? extends SearchField> indexDocBuilder,
                          final Indexer indexer){
        fConfig = config;
        fProduct = product;
        fDocumentParser = docParser;
        fIndexDocBuilder = indexDocBuilder;
        fIndexer = indexer;
        fHelpDir = config.getHelpLocation(product);
        fQueue = documentQueue;
        fLocator = config.getFileLocator();
    }

    private static DocumentQueue getQueue(final DocProduct product,
                                          final IndexerConfig config) {
        return new TraversalStrategyQueue(getTraversalStrategy(product, config));
    }

    private static DocTraversalStrategy getTraversalStrategy(final DocProduct product,
                                                             final IndexerConfig config) {
        // Classic documentation is found by listing the help directory. Other formats are found by
        // crawling through the file locator.
        switch (product.getDocSet().getFormat()) {
            case CLASSIC_DOC:
                final File helpDir = config.getHelpLocation(product);
                return new DirectoryListingTraversalStrategy(helpDir);
            default:
                return new DocCrawler(config.getFileLocator());
        }
    }

    private static DocumentParser createDocumentParser(final DocProduct product,
                                                       final IndexerConfig config,
                                                       final HtmlToDomAdapter domAdapter) {
        final HtmlParserFactory parserFactory = getParserFactory(product, config);
        return new DocumentParser(product.getDocSet().getFormat(), domAdapter, parserFactory,
                                  config.getFileLocator());
    }

    void setLogOutputStream(final OutputStream stream) {
        // Replaces the default of System.out.
        fOutputStream = new PrintStream(stream);
    }

    private static HtmlParserFactory getParserFactory(final DocProduct product,
                                                      final IndexerConfig config) {
        final ContentFormat format = product.getDocSet().getFormat();
        switch (format) {
            case CLASSIC_DOC:
                return new ClassicDocHtmlParserFactory();
            default:
                // Links are resolved against this product's help directory.
                final LinkResolver resolver = new ProductLinkResolver(config, product);
                return new DocCenterHtmlParserFactory(product, resolver);
        }
    }

    /**
     * Never throws: any exception is logged and gives false. The finally block logs the elapsed
     * time even on failure; 125000 ms prints "2 min, 5 sec".
     */
    public boolean index(){
        final DateFormat timestampFormat = new SimpleDateFormat("yyyy MM dd HH:mm:ss.SSS");

        final long startTime = System.currentTimeMillis();
        log("Start time: " + timestampFormat.format(new Date(startTime)));
        log("Content directory:  " + fHelpDir.getAbsolutePath());
        log("Index directory:    " + fConfig.getIndexDirectory());
        try{
            return openAndPopulateIndex();
        } catch (final Exception e){
            log("An error occurred while indexing " + fProduct.getDisplayName()
                               + ": " + e.getMessage());
            e.printStackTrace(fOutputStream);
            return false;
        } finally{
        	final long endTime = System.currentTimeMillis();
        	log("End time: " + timestampFormat.format(new Date(endTime)));
            final long millis = endTime - startTime;
            final String timeString = String.format("%d min, %d sec",
                           TimeUnit.MILLISECONDS.toMinutes(millis),
                           TimeUnit.MILLISECONDS.toSeconds(millis) -
                           TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            log("***** Finished indexing " + fProduct.getDisplayName()
                               + " in " + timeString + " *****\n\n");
        }
    }

    boolean openAndPopulateIndex() throws Exception{
        // Opened outside the try, so a failed open is never followed by closeIndex. Once open, the
        // index is closed even on failure.
        fIndexer.openIndex();
        try{
            return populateIndex();
        } finally{
            fIndexer.closeIndex();
        }
    }

    private boolean populateIndex() throws Exception{
        final int numDocs = indexFromLandingPage();

        // One rejected document fails the whole product, even though the other documents were
        // added.
        if (!fFailedToIndex.isEmpty()){
            final String docs = (fFailedToIndex.size() == 1) ? " document" : " documents";
            log("Indexing failed for " + fFailedToIndex.size() + docs);
            for (final String doc : fFailedToIndex){
                log("\t" + doc);
            }
            return false;
        }

        log("Indexed " + numDocs + " documents");
        return true;
    }

    int indexFromLandingPage() throws Exception{
        int docCount = 0;
        // Only successes are counted. Parse failures and excluded documents are neither counted
        // nor listed in fFailedToIndex.
        while (fQueue.hasNext()){
            final boolean success = indexNextDocument();
            if (success){
                docCount++;
            }
        }
        return docCount;
    }

    boolean indexNextDocument() throws Exception {
        String next = fQueue.next();
        if (fLocator != null){
            // Stores the unlocalized path, so document identity, which uses the relative path,
            // does not depend on the locale.
            next = fLocator.getUnlocalizedFileName(next);
        }

        final DocumentationDocument doc = new DocumentationDocument(fProduct, next);
        final DocumentTracker tracker = new DocumentTracker(doc);
        final boolean success = parseAndIndexDocument(tracker);

        tracker.setIndexed(success);
        fQueue.updateAfterDocument(doc, success);

        // Notified only after the tracker and the queue have the outcome.
        if (fObserver != null) {
            fObserver.foundDocument(tracker);
        }

        return success;
    }

    protected boolean parseAndIndexDocument(final DocumentTracker tracker) throws Exception {
        return
            parseDocument(tracker) &&
            indexDocument(tracker);
    }

    private boolean parseDocument(final DocumentTracker tracker) throws Exception {
        return fDocumentParser.parseDocument(tracker, fHelpDir);
    }

    private boolean indexDocument(final DocumentTracker tracker) throws Exception {
        final DocumentationDocument doc = tracker.getDocumentationDocument();
        if (includeDocument(doc)){
            final IndexDocument<? extends SearchField> indexDoc = createIndexDocument(doc);
            // A null index document skips the page without recording a failure.
            if (indexDoc != null) {
                tracker.setIndexDocument(indexDoc);
                // Non-IO failures are recorded rather than thrown, so this still returns true and
                // populateIndex reports them.
                addDocumentToIndex(indexDoc, doc.getRelativePath());
                return true;
            }
        }
        return false;
    }

    /**
     * Pages with no title, a title equal to their path, or no type are skipped rather than failed.
     */
    private static boolean includeDocument(final DocumentationDocument doc) {
        final String title = doc.getTitle();
        return ((title != null) &&
                !title.equals(doc.getRelativePath()) &&
                doc.getType() != null);
    }

    private IndexDocument<? extends SearchField> createIndexDocument(final DocumentationDocument doc){
        try{
            return fIndexDocBuilder.createIndexDocument(doc);
        } catch (final RuntimeException e){
            log("Caught an exception while indexing document: " + doc.getRelativePath());
            // Rethrown after logging, so index() catches it and the product fails.
            throw e;
        }
    }

    private void addDocumentToIndex(final IndexDocument<? extends SearchField> indexDoc,
                                    final String relPath) throws IOException {
        try{
            fIndexer.addDocument(indexDoc);
        } catch (final IOException ioe){
            // An IOException aborts the product. Any other exception only marks this document as
            // failed.
            throw ioe;
        } catch (final Exception e){
            fFailedToIndex.add(relPath);
        }
    }

    private void log(final String message){
        fOutputStream.println(message);
    }

    public void setIndexerObserver(final IndexerObserver observer) {
        fObserver = observer;
    }

}
