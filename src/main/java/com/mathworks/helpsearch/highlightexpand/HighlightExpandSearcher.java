/*
 * Lower-cases the search text, builds a request from it and returns the matched term groups. Null,
 * empty or unparsable text gives an empty list. No comparator is set, so groups keep the order the
 * search collected them in.
 */
package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchStringParseException;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HighlightExpandSearcher {
    
    
    public static List<Set<String>> getHighlightExpandList(String searchtext, final SearchEngine searchEngine) {
        if (searchtext == null || searchtext.isEmpty()) {
            return Collections.emptyList();
        }

        try {
            final HighlightExpandRequest highlightExpandRequest = new HighlightExpandRequest(searchtext.toLowerCase());
            HighlightExpandRetriever highlightExpandRetriever = new HighlightExpandRetriever(searchEngine);
            return highlightExpandRetriever.getExpandHighlightList(highlightExpandRequest);
        }  catch (SearchStringParseException e) {
            return Collections.emptyList();
        } 
    }
    
}
