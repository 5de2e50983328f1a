/*
 * Builds CSH index documents from a product's topic-map file, the entries that global-topic
 * lookups search by key. For each help location it takes at most one file, topicmaps.loc, and
 * turns each key/value pair into a document holding the key as the topic-map key and the value as
 * the CSH target.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * CSH index document iterator for topic maps.
 *
 * This looks for "topicmaps.loc" entries in the normal location.
 */
public class TopicMapFileIndexDocumentIterator extends CshIndexDocumentIterator
{
    public TopicMapFileIndexDocumentIterator(final File docRoot, final DocProduct product,
                                             final DocLanguage language)
    {
        super(docRoot, product, language);
    }

    @Override
    protected List<CshFileBundle> findCshFiles(final File helpLocation)
    {
        final File topicMapsFile = new File(helpLocation, "topicmaps.loc");
        // When the file is absent, an empty list is returned, so that location yields no
        // documents.
        if (topicMapsFile.exists()) {
            // The bundle is tagged with this iterator's language.
            return Arrays.asList(new CshFileBundle(topicMapsFile, getLanguage()));
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    protected IndexDocument<CshSearchField> createIndexDocument(final File cshFile, final String key,
                                                                final String value)
    {
        final IndexDocument<CshSearchField> indexDoc = new IndexDocument<CshSearchField>();
        // Only these two fields are stored; the key is what the global topic lookup matches, and
        // the value becomes the result's relative path.
        indexDoc.addFieldValue(CshSearchField.TOPIC_MAP_KEY, key);
        indexDoc.addFieldValue(CshSearchField.CSH_TARGET,  value);
        return indexDoc;
    }

}
