package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSuggestions;

import java.io.IOException;

/**
 * Finds page suggestions of one information type for the words typed so far, and completions of
 * a partial word.
 */
public interface DocumentationSuggestionProvider {
    SearchResults<PageSuggestion> findSuggestions(InformationType type, String[] words, int start, int num)
        throws SearchException;

    /**
     * All suggestions from start on.
     */
    SearchResults<PageSuggestion> findSuggestions(InformationType type, String[] words, int start)
        throws SearchException;

    SearchSuggestions findWordSuggestions(String partialText, int max) throws SearchException;

    void cleanup() throws IOException;
}
