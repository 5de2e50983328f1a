/*
 * Runs a highlight-expand request against a search engine and returns the matched term groups as
 * an unmodifiable list, sorted by the request's comparator when one is set. Search failures
 * produce an empty list instead of an exception. close closes the engine's index.
 */
package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResultCollector;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HighlightExpandRetriever implements Closeable {
    
    private final SearchEngine fSearchEngine;
    
    public HighlightExpandRetriever(SearchEngine searchEngine) {
        fSearchEngine = searchEngine;
    }
    
    public List<Set<String>> getExpandHighlightList(HighlightExpandRequest request) {
        List<Set<String>> results = collectExpandHighlightList(request);

        final Comparator<Set<String>> comparator = request.getResultComparator();
        if (comparator != null) {
            // Sorts a mutable copy, since the list may be the immutable empty list returned after
            // a failed search.
            results = new ArrayList<Set<String>>(results);
            Collections.sort(results, comparator);
        }

        return Collections.unmodifiableList(results);
    }
    
    private List<Set<String>> collectExpandHighlightList(final HighlightExpandRequest request) {
        try {
            final SearchExpression expression = request.getBaseExpression();
            final ListHighlightExpandResultCollector resultCollector = new ListHighlightExpandResultCollector();
            fSearchEngine.search(new SearchCriteria(expression), new SearchResultCollector[]{resultCollector});
            // The collector's LinkedHashMap gives one set per distinct first word, in the order
            // those words were first seen.
            return toList(resultCollector.getResults());
        } catch (Exception ioe) {
            return Collections.emptyList();
        }
    }

    private static List<Set<String>> toList(final Map<String, Set<String>> results) {
        return new ArrayList<Set<String>>(results.values());
    }

    public void close() throws IOException {
        fSearchEngine.closeIndex();
    }

}
