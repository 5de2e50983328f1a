/*
 * Declares lookups that resolve a topic key or target to a CshResult, either within one doc set
 * item, within a named map file of that item, or across all items by target; callers release the
 * retriever through close() because it extends Closeable.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;

import java.io.Closeable;

public interface CshRetriever extends Closeable
{
    public CshResult findDocSetItemTopic(
        DocSetItem docSetItem,
        String topicKey);

    public CshResult findMapFileTopic(
        DocSetItem docSetItem,
        String mapFileName,
        String topicKey);

    public CshResult findGlobalTopic(
        String docSetItemName,
        String target);

    /**
     * Only the prefix search is declared to throw SearchException, and it returns a result list
     * where the other lookups return a single result.
     */
    public SearchResults<CshResult> findGlobalTopicsStartingWith(
        String prefix) throws SearchException;
}
