package com.mathworks.helpsearch.index;

import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.Iterator;

/**
 * The documents of one indexing run, one at a time. beforeIndex runs before the first document is
 * asked for, and afterIndex after the last.
 */
public interface IndexDocumentIterator extends Iterator<IndexDocument<? extends SearchField>> {
    void beforeIndex();

    void afterIndex();
}
