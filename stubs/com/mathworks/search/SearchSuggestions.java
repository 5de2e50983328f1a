/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The words that complete a partial word.
 */
public class SearchSuggestions {
    private final List<String> fSuggestions;

    public SearchSuggestions(List<String> suggestions) {
        fSuggestions = new ArrayList<String>(suggestions);
    }

    public List<String> getSuggestions() {
        return Collections.unmodifiableList(fSuggestions);
    }
}
