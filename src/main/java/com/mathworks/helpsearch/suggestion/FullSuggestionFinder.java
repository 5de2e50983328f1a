package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSuggestions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cover class for finding suggestions for a specific string.
 */
public class FullSuggestionFinder {

    private final DocumentationSuggestionProvider fSuggestionProvider;
    private final Collection<InformationType> fTypes;
    private final String fSearchText;
    /**
     * Used both as the per-type page limit and as the word-suggestion limit.
     */
    private final int fMaxPerGroup;

    /**
     * Constructs the cover class for returning suggestions for a given string.
     * 
     * @param provider provides the suggestions
     * @param types the types to retrieve
     * @param searchText the text to search for. Text will be split to individual words on spaces
     *            and non-word characters
     * @param maxPerGroup the maximum number of suggestions to retrieve for a given type
     */
    public FullSuggestionFinder(
            final DocumentationSuggestionProvider provider,
            final Collection<InformationType> types,
            final String searchText,
            final int maxPerGroup) {
        fSuggestionProvider = provider;
        fTypes = types;
        fSearchText = searchText;
        fMaxPerGroup = maxPerGroup;
    }

    /**
     * Gets the page suggestions, grouped the similar types.
     * 
     * @return a mapping of information type to the corresponding suggestions that match the search
     *         text
     * @throws SearchException if there is a failure accessing the provider
     */
    public Map<InformationType, SearchResults<PageSuggestion>> getPageSuggestions() throws SearchException {
        // Splits on runs of non-word characters, so "plot, axes" gives ["plot", "axes"]. Leading
        // separators yield an empty first element. Text with only non-word characters yields an
        // empty array, for which no type is looked up.
        final String[] searchWords = fSearchText.split("\\W+");
        if (searchWords.length == 0) {
            return new LinkedHashMap<InformationType, SearchResults<PageSuggestion>>();
        }
        // A LinkedHashMap keeps the groups in the iteration order of the types collection.
        final Map<InformationType, SearchResults<PageSuggestion>> pages = new LinkedHashMap<InformationType, SearchResults<PageSuggestion>>();
        for (final InformationType type : fTypes) {
            // Each type is queried separately, always from result 0 and capped at fMaxPerGroup.
            final SearchResults<PageSuggestion> typeSuggestions = fSuggestionProvider.findSuggestions(
                    type,
                    searchWords,
                    0,
                    fMaxPerGroup);
            pages.put(type, typeSuggestions);
        }
        return pages;
    }

    /**
     * Gets suggestions for individual words.
     * 
     * @return the suggestions for the search words
     * @throws SearchException if there is a failure accessing the provider
     */
    public SearchSuggestions getWordSuggestions() throws SearchException {
        // Word suggestions get the raw text, not the split words.
        return fSuggestionProvider.findWordSuggestions(fSearchText, fMaxPerGroup);
    }
}
