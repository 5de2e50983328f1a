package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects all the search results, grouped by their first word
 * 
 */
class ListHighlightExpandResultCollector implements SearchResultCollector {

    /**
     * A regex, not a literal space: any run of whitespace separates words.
     */
    private static final String SPACE = "\\s+"; //$NON-NLS-1$
    
    // Map where key is the first word and values are the list of all the words that comes with it. 
    private Map<String, Set<String>> fRawResult = new LinkedHashMap<String, Set<String>>();
    
    public void examineResult(SearchResult result) throws SearchException {
        final String fieldVal = result.getFieldValue(HighlightExpandSearchField.HIGHLIGHT_EXPAND.getFieldName());
        if (fieldVal != null) {
            // A value with leading whitespace would give an empty first word, which then becomes
            // the key.
            List<String> expands = Arrays.asList(fieldVal.split(SPACE));
            if (expands.size() > 0) {
                // Results that share a first word are merged into one set that keeps first-seen
                // order and drops duplicates.
                if (fRawResult.containsKey(expands.get(0))) {
                    fRawResult.get(expands.get(0)).addAll(expands);
                } else {
                    fRawResult.put(expands.get(0), new LinkedHashSet<String>(expands));    
                }
            }
        }
    }

    public void resultsComplete() {
        
    }
    
    public Map<String, Set<String>> getResults() {
        return fRawResult;
    }
}
