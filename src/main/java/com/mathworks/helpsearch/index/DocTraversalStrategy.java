package com.mathworks.helpsearch.index;

import java.util.Collection;

/**
 * Decides which pages of a doc set item to index: the pages to start from, and the pages each
 * processed page leads to.
 */
public interface DocTraversalStrategy
{
    /**
     * Pages still to visit; asked for whenever the queue runs dry.
     */
    Collection<String> getPendingDocuments();

    /**
     * Pages that the processed document leads to.
     */
    Collection<String> updateAfterDocument(DocumentationDocument lastDocument, boolean indexed);
}
