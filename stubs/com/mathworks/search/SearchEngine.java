/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.io.IOException;
import java.util.List;

/**
 * Runs searches over an index. A search opens the index when it is not open yet.
 */
public interface SearchEngine {
    void openIndex() throws IOException;

    void closeIndex() throws IOException;

    /**
     * Hands every hit to every collector, best score first, then calls resultsComplete on each.
     */
    void search(SearchCriteria criteria, SearchResultCollector... collectors) throws SearchException;

    /**
     * Words of the field that start with the partial text, most frequent first.
     */
    SearchSuggestions suggest(SearchField field, String partialText, int maxSuggestions) throws SearchException;

    /**
     * Corrected forms of the whole query text, best first; empty when there is nothing to offer.
     */
    List<String> spellCheck(String text, int maxSuggestions, SearchField field) throws SearchException;
}
