/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.List;

/**
 * Finds the pieces of a field's text that show a query's keywords.
 */
public abstract class AbstractHighlightProvider {
    public abstract List<SearchHighlight> getHighlights(SearchField field, String text);
}
