package com.mathworks.helpsearch;

import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.SearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for creating highlights within a body of text for a set of search
 * keywords.
 */
public class HighlightProvider {

    private final int fMaxChars;

    /** Highlight must begin at a word boundary */
    private static final String BEFORE_MATCH = "(?<=[^\\p{L}\\d]|^)";
    
    /** Highlight must end at a word boundary */
    private static final String AFTER_MATCH = "(?=[^\\p{L}\\d]|$)";

    /** Wildcards and whitespace runs within a search keyword */
    private static final Pattern KEYWORD_TOKEN_PATTERN = Pattern.compile("\\*|\\s+");
    
    private final Pattern fFullSentencePattern;
    private final Pattern fSingleLinePattern;

    private final Pattern fMultiLinePattern;
    
    /**
     * Pattern for each search keyword.  Each group derived from this pattern
     * is to be highlighted in the output.
     */
    private final Pattern fKeywordsPattern;

    /**
     * Keywords come from the expression through SearchKeywordsVisitor. If visiting throws,
     * including for a null expression, the keyword list is empty: every pattern then matches whole
     * lines and no extents are marked.
     */
    public HighlightProvider(SearchExpression expr, int maxChars) {
        fMaxChars = maxChars;
        SearchKeywordsVisitor skv = new SearchKeywordsVisitor();
        Collection<String> keywords;
        try {
            expr.accept(skv);
            keywords = skv.getSearchKeywords();
        } catch (Exception e) {
            keywords = Collections.<String>emptyList();
        }

        // The loose form lets a whitespace run inside a keyword match across line breaks. The
        // strict form keeps each match on one line.
        String looseRegexp = createKeywordsRegexp(keywords, true);
        // Group 1 spans one keyword occurrence and is what gets marked. With no keywords this
        // pattern has no group.
        fKeywordsPattern = Pattern.compile(looseRegexp, Pattern.CASE_INSENSITIVE);

        String strictRegexp = createKeywordsRegexp(keywords, false);
        fFullSentencePattern = createFullSentencePattern(strictRegexp);
        fSingleLinePattern = createPartialSentenceHighlightPattern(strictRegexp);

        //Only highlight multiline text if this is an exact phrase, rather than
        //just a list of free-floating terms.
        fMultiLinePattern = (expr instanceof ExactPhraseSearchExpression)
            ? createLooseHighlightPattern(looseRegexp)
            : null;
    }

    /**
     * Find all highlights for the supplied text.  The text may contain 
     * newlines
     */
    public List<SearchHighlight> getHighlights(String textToHighlight) {
        // A new collector is made per call, so the character budget restarts for each text.
        HighlightCollector collector = new HighlightCollector(textToHighlight);
        return collector.findHighlights();
    }

    /**
     * Collector for collecting highlights to a single text value
     */
    private class HighlightCollector {
        private final String fTextToHighlight;
        private final List<SearchHighlight> iHighlights = new ArrayList<SearchHighlight>();
        /**
         * Characters still allowed across all highlights of this text. It may go negative, which
         * ends collection.
         */
        private int iRemainingChars = fMaxChars;

        private HighlightCollector(String textToHighlight) {
            fTextToHighlight = textToHighlight;
        }

        /**
         * Passes run in order of preference and share one budget, and later passes run only while
         * budget remains. The full-sentence and single-line patterns never match the same line,
         * since one requires a trailing period and the other forbids it.
         */
        private List<SearchHighlight> findHighlights() {
            //Try to find highlights matches which are single exact sentences.
            findHighlightsForPattern(fFullSentencePattern, null);

            //If we haven't already found our desired number of matches, look
            //for some simpler sentence matches.
            if (iRemainingChars > 0) findHighlightsForPattern(fSingleLinePattern, null);

            //Finally, if we still haven't met our quota, look for non-sentence-like
            //matches, but only accept those whose original text spans multiple
            //lines to avoid finding stuff that's identical to the sentence-like
            //matches.
            if (iRemainingChars > 0 && fMultiLinePattern != null)
            {
                findHighlightsForPattern(fMultiLinePattern, new MultiLinkHighlightFiler());
            }
            return iHighlights;
        }
        
        private void findHighlightsForPattern(Pattern pattern, HighlightFilter filter) {
            Matcher matcher = pattern.matcher(fTextToHighlight);
            // The first match is kept whole even if it is longer than the budget. Later matches
            // are trimmed or skipped.
            while (iRemainingChars > 0 && matcher.find())
            {
                String highlightText = matcher.group();

                //Check whether we will exceed our length limit
                if (!iHighlights.isEmpty()) {
                    // A match that cannot be trimmed to a useful length is skipped, and scanning
                    // continues in case a shorter one follows.
                    highlightText = trimHighlightText(matcher.group());
                    if (highlightText == null) continue;
                }
                
                //Create the highlight extents for this match
                SearchHighlight highlight = new SearchHighlight(highlightText);
                Matcher keywordsMatcher = fKeywordsPattern.matcher(highlightText);
                while (keywordsMatcher.find()) {
                    if (keywordsMatcher.groupCount() > 0) {
                        highlight.addExtent(
                            keywordsMatcher.start(1), keywordsMatcher.end(1));
                    }
                }

                // Rejected matches cost no budget.
                if (filter == null || filter.acceptHighlight(highlight)) {
                    iHighlights.add(highlight);
                    iRemainingChars -= highlight.getHighlightText().length();
                }
            }
        }

        private String trimHighlightText(String highlightText) {
            // Keeps the longest prefix, within the match's first line, of at most iRemainingChars
            // + 1 characters that ends a word, and only if it is more than half the match. With 30
            // left and a 40-character match, a prefix of 21 to 31 characters is kept. With 10 left
            // the prefix is at most 11 characters, which is too short, so null is returned.
            if (highlightText.length() > iRemainingChars) {
                //Too long.  Match as many characters as we have left, ending
                //at the next end-of-word
                Pattern p = Pattern.compile("^.{0," + iRemainingChars + "}\\w\\b");
                Matcher m = p.matcher(highlightText);
                if (m.find()) {
                    //If we can find a match with that, return it as long as
                    //it will make a decently long snippet.
                    String trimmed = m.group();
                    if (trimmed.length() * 2 > highlightText.length()) {
                        return trimmed;
                    }
                }
                return null;
            } else {
                return highlightText;
            }
        }
    }

    /** Skip any highlight whose original text is on one line */
    private static class MultiLinkHighlightFiler implements HighlightFilter {
        /**
         * The sentence passes never span a line break, so only multi-line matches add anything
         * new.
         */
        public boolean acceptHighlight(SearchHighlight highlight) {
            return highlight.getOriginalText().contains("\n");
        }
    }

    private interface HighlightFilter {
        boolean acceptHighlight(SearchHighlight highlight);
    }
    
    /**
     * Builds one capture group with one alternative per keyword, as (K1|K2). With no keywords it
     * matches any run of characters. A single non-ASCII keyword drops the letter/digit boundary
     * checks for all keywords.
     */
    private static String createKeywordsRegexp(Collection<String> keywords, boolean crossNewLine) {
        //Word breaks are only required if all keywords are ASCII
        boolean requireWordBreaks = requireWordBreaks(keywords);

        StringBuilder builder = new StringBuilder();
        if (requireWordBreaks) builder.append(BEFORE_MATCH);
        
        if (!keywords.isEmpty()) {
            builder.append('(');
            for (String keyword : keywords) {
                builder.append(createRegexpForKeyword(keyword, crossNewLine)).append('|');
            }
            // Drops the trailing '|'.
            builder.delete(builder.length() - 1, builder.length());
            builder.append(')');
        } else {
            builder.append(".*");
        }

        if (requireWordBreaks) builder.append(AFTER_MATCH);
        return builder.toString();
    }

    private static boolean requireWordBreaks(Collection<String> keywords) {
        for (String keyword : keywords) {
            if (containsNonAscii(keyword)) return false;
        }
        return true;
    }
    
    private static boolean containsNonAscii(String keyword) {
        for (char c : keyword.toCharArray()) {
            if (c > '\u007f') return true;
        }
        return false;
    }

    /**
     * Wildcards become \w*, and each whitespace run becomes a run of non-word characters or
     * underscores. Only the loose form lets that run include a newline. Other text is quoted
     * literally, so "plot* line" gives \Qplot\E\w*[\W_]+\Qline\E.
     */
    private static String createRegexpForKeyword(String keyword, boolean crossNewLine) {
        StringBuilder regexp = new StringBuilder();
        Matcher tokenMatcher = KEYWORD_TOKEN_PATTERN.matcher(keyword);
        int last = 0;
        while (tokenMatcher.find()) {
            appendLiteral(regexp, keyword.substring(last, tokenMatcher.start()));
            if ("*".equals(tokenMatcher.group())) {
                regexp.append("\\w*");
            } else if (crossNewLine) {
                regexp.append("[\\W_]+");
            } else {
                regexp.append("([^\\w\\n]|_)+");
            }
            last = tokenMatcher.end();
        }
        appendLiteral(regexp, keyword.substring(last));
        return regexp.toString();
    }

    private static void appendLiteral(StringBuilder regexp, String literal) {
        if (literal.length() > 0) {
            regexp.append(Pattern.quote(literal));
        }
    }
    
    /**
     * Whole line holding a keyword and ending with a period.
     */
    private static Pattern createFullSentencePattern(String keywordsRegexp) {
        return Pattern.compile(
            "^.*" + keywordsRegexp + ".*\\.$",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    }
    
    private static Pattern createPartialSentenceHighlightPattern(String keywordsRegexp) {
        // Whole line holding a keyword that does not end with a period.
        return Pattern.compile("^.*" + keywordsRegexp + ".*$(?<!\\.)",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    }
    
    private static Pattern createLooseHighlightPattern(String keywordsRegexp) {
        // Whole line or lines. '.' stops at a newline, so a match spans lines only through a loose
        // keyword separator.
        return Pattern.compile("^.*" + keywordsRegexp + ".*$",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    }
}
