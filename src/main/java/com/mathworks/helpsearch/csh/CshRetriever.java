/*
 * Lookup contract for CSH topics, each resolved to a CshResult. Topics can be looked up by
 * product, given as an object or a name, optionally narrowed to a map file path; globally by map
 * file; or by topic prefix. close ends use of the retriever.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;

public interface CshRetriever {
    CshResult findProductTopic(final DocProduct product, final String topic);
    CshResult findProductTopic(final String productName, final String topic);
    
    CshResult findProductTopic(final DocProduct product, final String topic, final String mapFilePath);
    CshResult findProductTopic(final String productName, final String topic, final String mapFilePath);

    CshResult findGlobalTopic(final String topic, final String mapFilePath);
    
    /**
     * Only this prefix listing declares SearchException; the single-topic lookups declare no
     * checked exception.
     */
    SearchResults<CshResult> findGlobalTopicsStartingWith(final String topicFilter) throws SearchException;

    void close();
}
