package com.mathworks.helpsearch.index.observers;

import com.mathworks.helpsearch.index.DocumentTracker;

/**
 * To allow external observers to see the documents being indexed without having to 
 * muck around the index class.
 */
public interface IndexerObserver {
    /**
     * Receives each tracked document as the indexer reports it.
     */
    void foundDocument(DocumentTracker tracker);
}
