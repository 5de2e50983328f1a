/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the keywords in a short text, ignoring case.
 */
public class TextHighlighter {
    /**
     * PREFIX: a keyword matches the start of a word; a trailing * on it is dropped.
     */
    public enum HighlightRule {
        PREFIX
    }

    private final List<String> fKeywords = new ArrayList<String>();

    public TextHighlighter(HighlightRule rule, Collection<String> keywords) {
        for (String keyword : keywords) {
            final String word = keyword.replaceAll("\\*+$", "").toLowerCase(Locale.ENGLISH);
            if (!word.isEmpty()) {
                fKeywords.add(word);
            }
        }
    }

    public SearchHighlight addHighlightsToString(String text) {
        final SearchHighlight highlight = new SearchHighlight(text);
        final String lowerText = text.toLowerCase(Locale.ENGLISH);
        final Matcher words = Pattern.compile("[\\p{L}\\d]+").matcher(text);
        while (words.find()) {
            int longest = 0;
            for (String keyword : fKeywords) {
                if (keyword.length() > longest && lowerText.startsWith(keyword, words.start())) {
                    longest = keyword.length();
                }
            }
            if (longest > 0) {
                highlight.addExtent(words.start(), words.start() + longest);
            }
        }
        return highlight;
    }
}
