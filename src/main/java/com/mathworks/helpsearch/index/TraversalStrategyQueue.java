package com.mathworks.helpsearch.index;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Pattern;

/**
 * FIFO queue of relative document paths fed by a DocTraversalStrategy. A path is never queued
 * while the same path is still pending, and paths matching an exclusion pattern are never queued.
 */
public class TraversalStrategyQueue implements DocumentQueue {
    private static final List<Pattern> EXCLUSION_PATTERNS=setupExceptions();

    private final Queue<String> fPendingDocs=new LinkedList<String>();

    private final DocTraversalStrategy fTraversalStrategy;

    public TraversalStrategyQueue(final DocTraversalStrategy dts) {
        fTraversalStrategy=dts;
        final Collection<String> initialDocs=dts.getPendingDocuments();
        addDocumentsToList(fPendingDocs,initialDocs);
    }

    private static List<Pattern> setupExceptions() {
        final List<Pattern> exceptions=new LinkedList<Pattern>();
        exceptions.add(Pattern.compile("rmvd_matlablink"));
        return exceptions;
    }

    public boolean hasNext() {
        return !fPendingDocs.isEmpty();
    }

    /**
     * Throws NoSuchElementException on an empty queue, so callers check hasNext first.
     */
    public String next() {
        return fPendingDocs.remove();
    }

    // we've indexed a document, update our queue with new docs
    public void updateAfterDocument(final DocumentationDocument doc,final boolean indexed) {
        final Collection<String> newDocs=fTraversalStrategy.updateAfterDocument(doc,indexed);
        if(newDocs!=null&&!newDocs.isEmpty()) {
            addDocuments(newDocs);
        }

        // if queue is empty after processing of this doc, then get some docs
        // from the strategy
        if(fPendingDocs.isEmpty()) {
            // The strategy's pending documents are pulled only once the queue has run dry, so
            // queued work is finished before the strategy is asked for more.
            addPendingDocuments();
        }
    }

    // get pending documents from current strategy and add them
    private void addPendingDocuments() {
        final Collection<String> pendingDocs=fTraversalStrategy.getPendingDocuments();
        if(pendingDocs!=null&&!pendingDocs.isEmpty()) {
            addDocuments(pendingDocs);
        }
    }

    // add more docs to the tail of the queue
    private void addDocuments(final Collection<String> documents) {
        addDocumentsToList(fPendingDocs,documents);
    }

    /**
     * Only paths still waiting in the queue count as duplicates. A path already taken by
     * next can be queued again.
     */
    private static void addDocumentsToList(final Queue<String> docList,final Collection<String> newDocs) {
        final List<String> toAdd=new LinkedList<String>();
        for(final String newDoc:newDocs) {
            if(acceptDocument(newDoc)&&!docList.contains(newDoc)&&!toAdd.contains(newDoc)) {
                toAdd.add(newDoc);
            }
        }
        docList.addAll(toAdd);
    }
    
    private static boolean acceptDocument(final String filename) {
        for(final Pattern exclusion:EXCLUSION_PATTERNS) {
            // find() matches anywhere in the path, so any path containing the pattern text is
            // excluded.
            if(exclusion.matcher(filename).find()) {
                return false;
            }
        }
        return true;
    }
}
