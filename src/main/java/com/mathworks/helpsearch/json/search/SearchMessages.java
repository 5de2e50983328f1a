package com.mathworks.helpsearch.json.search;

import java.util.Collection;

/**
 * The caller's messages for the answers without results and for spell checks.
 */
public interface SearchMessages {
    /**
     * The message of a key such as search.results.did_you_mean,
     * search.results.number_of_results_without_filter or search.results.number_of_results.
     */
    String getMessage(String key);

    String getNoResultsMessage(String searchText);

    String getNoResultsSuggestionsHeader();

    Collection<String> getNoResultsSuggestions();
}
