/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The words that complete a partial word.
 */
public class SearchSuggestions {
    private final String fPartialText;
    private final List<String> fSuggestions;

    public SearchSuggestions(String partialText, List<String> suggestions) {
        fPartialText = partialText;
        fSuggestions = new ArrayList<String>(suggestions);
    }

    public String getPartialText() {
        return fPartialText;
    }

    public List<String> getSuggestions() {
        return Collections.unmodifiableList(fSuggestions);
    }
}
