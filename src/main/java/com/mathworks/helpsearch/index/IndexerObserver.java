package com.mathworks.helpsearch.index;

import com.mathworks.search.SearchField;

/**
 * Hears each stage of an indexing run: the run starting, each page being found, parsed and turned
 * into index documents, and the run ending.
 */
public interface IndexerObserver<T extends SearchField> {
    void indexingStarted();

    void startDocument(DocumentTracker<T> tracker);

    void parsedDocument(DocumentTracker<T> tracker);

    void createdIndexDocument(DocumentTracker<T> tracker);

    void endDocument(DocumentTracker<T> tracker);

    void indexingFinished();
}
