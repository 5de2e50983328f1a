/*
 * Runs one indexing pass: opens the indexer, feeds it every document from the iterator between
 * beforeIndex and afterIndex calls, then closes it, and reports success only when no document was
 * rejected. Documents whose add throws a non-IO exception are recorded by relative path and
 * skipped, while an IOException stops the pass. Progress, failures and timings go to a print
 * stream that defaults to System.out.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;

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
 * Writes the documents of one iterator into an index and records those the indexer rejected.
 */
public class ProductIndexer {

    private final Indexer fIndexer;
    private final IndexDocumentIterator fDocIterator;
    private final List<String> fFailedToIndex = new LinkedList<String>();
    private PrintStream fOutputStream = System.out;

    public ProductIndexer(final Indexer indexer,
                          final IndexDocumentIterator docIterator){
        fIndexer = indexer;
        fDocIterator = docIterator;
    }

    /**
     * Replaces the log target used by every later log call.
     */
    void setLogOutputStream(final OutputStream stream) {
        fOutputStream = new PrintStream(stream);
    }

    /**
     * Returns false both when any exception escapes the pass and when one or more documents were
     * rejected; start, end and elapsed time are logged either way.
     */
    public boolean index(){
        final DateFormat timestampFormat = new SimpleDateFormat("yyyy MM dd HH:mm:ss.SSS");

        final long startTime = System.currentTimeMillis();
        log("Start time: " + timestampFormat.format(new Date(startTime)));
        try{
            return openAndPopulateIndex();
        } catch (final Exception e){
            log("An error occurred while indexing: " + e.getMessage());
            e.printStackTrace(fOutputStream);
            return false;
        } finally{
        	final long endTime = System.currentTimeMillis();
        	log("End time: " + timestampFormat.format(new Date(endTime)));
            final long millis = endTime - startTime;
            // Splits elapsed time into whole minutes and leftover seconds, e.g. 125000 ms gives "2
            // min, 5 sec".
            final String timeString = String.format("%d min, %d sec",
                           TimeUnit.MILLISECONDS.toMinutes(millis),
                           TimeUnit.MILLISECONDS.toSeconds(millis) -
                           TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            log("***** Finished indexing in " + timeString + " *****\n\n");
        }
    }

    boolean openAndPopulateIndex() throws Exception{
        // The index is closed in the finally block even when population throws, after which
        // index() logs the error and returns false.
        fIndexer.openIndex();
        try{
            return populateIndex();
        } finally{
            fIndexer.closeIndex();
        }
    }

    private boolean populateIndex() throws Exception{
        final int numDocs = indexFromLandingPage();

        // Any rejected document makes the whole pass report failure, even though the accepted
        // documents were still added.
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
        // Counts every document the iterator gives, including those the indexer rejected.
        fDocIterator.beforeIndex();
        while (fDocIterator.hasNext()){
            final IndexDocument<? extends SearchField> indexDoc = fDocIterator.next();
            // The relative path is only used to name this document if the indexer rejects it.
            addDocumentToIndex(indexDoc, indexDoc.getIndexValues().get(DocumentationSearchField.RELATIVE_PATH));
            docCount++;
        }
        fDocIterator.afterIndex();
        return docCount;
    }

    private void addDocumentToIndex(final IndexDocument<? extends SearchField> indexDoc,
                                    final String relPath) throws IOException {
        try{
            fIndexer.addDocument(indexDoc);
        } catch (final IOException ioe){
            throw ioe;
        } catch (final Exception e){
            fFailedToIndex.add(relPath);
        }
    }

    private void log(final String message){
        fOutputStream.println(message);
    }

}
