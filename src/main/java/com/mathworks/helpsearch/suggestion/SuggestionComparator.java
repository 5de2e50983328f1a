/*
 * Orders suggestion results in three tiers. Titles that start with the search text come first,
 * compared case-insensitively using the English locale. Ties go to the higher popularity, then to
 * the inherited score comparison. Popularity is read as an integer from the POPULARITY field, and
 * a missing or unparseable value counts as zero.
 */
package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultScoreComparator;

import java.util.Locale;

public class SuggestionComparator extends SearchResultScoreComparator {

    private final String fSearchText;
    
    public SuggestionComparator(String searchText) {
        fSearchText = searchText.toLowerCase(Locale.ENGLISH);
    }
    
    @Override
    public int compare(SearchResult result1, SearchResult result2) {
        String title1 = result1.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
        String title2 = result2.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
        
        boolean start1 = title1.toLowerCase(Locale.ENGLISH).startsWith(fSearchText);
        boolean start2 = title2.toLowerCase(Locale.ENGLISH).startsWith(fSearchText);
        if (start1 != start2) {
            // Example: with search text "plot", "plot3" sorts before "Line plot" whatever their
            // popularity or score.
            return start1 ? -1 : 1;
        }
        
        int byPopularity = compareByPopularity(result1, result2);
        return (byPopularity == 0) ? super.compare(result1, result2) : byPopularity;
    }

    private static int compareByPopularity(SearchResult result1, SearchResult result2) {
        int hits1 = getNumHits(result1);
        int hits2 = getNumHits(result2);
        // Subtraction puts the larger hit count first. For example, 40 hits against 15 gives -25,
        // so the 40-hit result sorts earlier.
        return hits2 - hits1;
    }
    
    private static int getNumHits(SearchResult result) {
        String hitsStr = result.getFieldValue(DocumentationSearchField.POPULARITY.getFieldName());
        try {
            return Integer.parseInt(hitsStr);
        } catch (Exception ex) {
            return 0;
        }
    }
    
}
