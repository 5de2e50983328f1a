/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights of a query in a text, up to a number of characters in all. The project's own
 * HighlightProvider picks the sentences and lines; the keywords apply to every field.
 */
public class HighlightProvider extends AbstractHighlightProvider {
    private final com.mathworks.helpsearch.HighlightProvider fProvider;

    public HighlightProvider(SearchExpression expression, int maxChars) {
        fProvider = new com.mathworks.helpsearch.HighlightProvider(expression, maxChars);
    }

    @Override
    public List<SearchHighlight> getHighlights(SearchField field, String text) {
        final List<SearchHighlight> highlights = new ArrayList<SearchHighlight>();
        for (com.mathworks.helpsearch.SearchHighlight found : fProvider.getHighlights(text)) {
            final SearchHighlight highlight = new SearchHighlight(found.getHighlightText());
            for (com.mathworks.helpsearch.SearchHighlight.Extent extent : found.getExtents()) {
                highlight.addExtent(extent.getStart(), extent.getEnd());
            }
            highlights.add(highlight);
        }
        return highlights;
    }
}
