/*
 * Turns the term groups gathered in MwStemSynonymCollector's shared static mapping into index
 * documents, one per group, each holding the group's terms joined by single spaces in the
 * highlight-expand field. beforeIndex must run first to build the document list. hasNext and next
 * then walk that list. afterIndex clears the shared mapping, so a later indexing run starts from
 * an empty mapping.
 */
package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.helpsearch.index.IndexDocumentIterator;
import com.mathworks.search.IndexDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HighlightExpandIndexDocumentIterator implements IndexDocumentIterator {
    
    private static final char SPACE = ' ';
    
    /**
     * Null until beforeIndex runs; calling hasNext or next before then throws
     * NullPointerException.
     */
    private Iterator<IndexDocument<HighlightExpandSearchField>> fIterator;

    public void beforeIndex() {
        fIterator = getIndexDocuments().iterator();
    }

    public void afterIndex() {
        //clear the cache in the final step.
        MwStemSynonymCollector.STEM_WORD_MAPPING.clear();
    }

    public boolean hasNext() {
        return fIterator.hasNext();
    }

    public IndexDocument<HighlightExpandSearchField> next() {
        return fIterator.next();
    }
    
    public void remove() {
        //no need to remove
    }
    
    private Iterable<IndexDocument<HighlightExpandSearchField>> getIndexDocuments() {
        List<IndexDocument<HighlightExpandSearchField>> documents = new ArrayList<IndexDocument<HighlightExpandSearchField>>();
        final Collection<Set<String>> highlightExpandSet = MwStemSynonymCollector.STEM_WORD_MAPPING.getAllValues();
        
        // A null or empty mapping yields an empty list, so hasNext is false at once.
        if (highlightExpandSet != null && !highlightExpandSet.isEmpty()) {
            for (Set<String> entry : new ArrayList<Set<String>>(highlightExpandSet)) {
                StringBuilder sb = new StringBuilder();
                for (String originalForm : entry) {
                    // Example: the set {"run","running"} builds "run running " and the trailing
                    // space is trimmed before storing.
                    sb.append(originalForm).append(SPACE);
                }
                final IndexDocument<HighlightExpandSearchField> indexDocument = new IndexDocument<HighlightExpandSearchField>();
                indexDocument.addFieldValue(HighlightExpandSearchField.HIGHLIGHT_EXPAND, sb.toString().trim());
                documents.add(indexDocument);
            }
        }
        return Collections.unmodifiableList(documents);
    }
}
