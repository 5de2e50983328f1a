/*
 * Picks excerpts of a text that contain the keywords of a search expression, and records where
 * each keyword occurs inside each excerpt. The constructor turns the expression into keywords once
 * and compiles a set of regular expressions from them. Each getHighlights call then runs a fresh
 * collector over one text. The collector tries whole lines ending in a period first, then other
 * lines, then, for exact-phrase searches, matches that run across line breaks, and it stops once a
 * shared character budget is spent. Each excerpt becomes a SearchHighlight whose extents mark the
 * keyword matches found with a looser pattern.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.SearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightProvider {

    /**
     * Character budget shared by all highlights from one getHighlights call; the first highlight
     * is kept even if it is longer than this.
     */
    private final int fMaxChars;
    
    /*
     * Keyword boundaries: the keyword must be preceded and followed by
     * something that is not a Unicode letter or digit, or by the start/end
     * of the input. Only applied when all keywords are ASCII.
     */
    private static final String BEFORE_MATCH = "(?<=[^\\p{L}\\d]|^)";

    private static final String AFTER_MATCH = "(?=[^\\p{L}\\d]|$)";
    
    /*
     * Patterns used to find highlights, tried in this order: full sentences
     * ending with a period, single lines not ending with a period, and (for
     * exact phrase searches only) matches spanning multiple lines.
     */
    private final Pattern fFullSentencePattern;
    private final Pattern fSingleLinePattern;
    private final Pattern fMultiLinePattern;

    /**
     * Finds the keywords inside an excerpt; group 1 is the whole alternation, so its start and end
     * become the extents.
     */
    private final Pattern fKeywordsPattern;
    
    public HighlightProvider(SearchExpression expr, int maxChars) {
        fMaxChars = maxChars;
        
        SearchKeywordsVisitor skv = new SearchKeywordsVisitor();
        
        Collection<String> keywords;
        // Any exception from visiting the expression or reading its keywords leaves no keywords,
        // and the patterns then fall back to ".*", so for example every line ending with a period
        // matches the sentence pattern.
        try {
            expr.accept(skv);
            keywords = skv.getSearchKeywords();
        }
        catch(Exception e) {
            keywords = Collections.emptyList();
        }
        // The loose form lets a space inside a keyword match across line breaks, so it is used for
        // marking extents and for multi-line excerpts; the strict form keeps a phrase within one
        // line for the sentence and line patterns.
        String looseRegexp = createKeywordsRegexp(keywords, true);
        fKeywordsPattern = Pattern.compile(looseRegexp, Pattern.CASE_INSENSITIVE);
        String strictRegexp = createKeywordsRegexp(keywords, false);
        fFullSentencePattern = createFullSentencePattern(strictRegexp);
        fSingleLinePattern = createPartialSentenceHighlightPattern(strictRegexp);
        // Only exact-phrase searches look for excerpts that span lines.
        fMultiLinePattern = (expr instanceof ExactPhraseSearchExpression)? 
                             createLooseHighlightPattern(looseRegexp) :
                             null;
    }
    
    public List<SearchHighlight> getHighlights(String textToHighlight){
        // A new collector per call gives each text its own budget and result list, so the provider
        // itself holds only the compiled patterns.
        HighlightCollector collector = new HighlightCollector(textToHighlight);
        return collector.findHighlights();
    }
    
    private class HighlightCollector {

        private final String fTextToHighlight;
        private final List<SearchHighlight> iHighlights = new ArrayList<SearchHighlight>();
        /**
         * Starts at fMaxChars and drops by the cleaned length of each accepted highlight; it can
         * go below zero, which ends all searching.
         */
        private int iRemainingChars = fMaxChars;
        
        private HighlightCollector(String textToHighlight){
            fTextToHighlight = textToHighlight;
        }
        
        private List<SearchHighlight> findHighlights() {
            // Full sentences go first so they take the budget before partial lines; the sentence
            // and line patterns never match the same line, because one requires a trailing period
            // and the other forbids it.
            findHighlightsForPattern(fFullSentencePattern, null);

            if (iRemainingChars > 0) {
                findHighlightsForPattern(fSingleLinePattern, null);
            }

            if (iRemainingChars > 0 && fMultiLinePattern != null) {
                // A match with no newline is a single line the first two passes already saw, so
                // the filter keeps only excerpts that contain a line break.
                findHighlightsForPattern(fMultiLinePattern, new MultiLinkHighlightFiler());
            }

            return iHighlights;
        }

        private void findHighlightsForPattern(Pattern pattern,
                                              HighlightFilter filter) {
            Matcher matcher = pattern.matcher(fTextToHighlight);

            while (iRemainingChars > 0 && matcher.find()) {
                String highlightText = matcher.group();
                if (!iHighlights.isEmpty()) {
                    /*
                     * The first highlight is kept whole.  Later ones are trimmed
                     * to the remaining char limit, or dropped if that isn't possible.
                     */
                    highlightText = trimHighlightText(matcher.group());
                    if(highlightText == null) {
                        continue;
                    }
                }
                SearchHighlight highlight = new SearchHighlight(highlightText);
                // Offsets are taken on the possibly trimmed text; SearchHighlight replaces each
                // newline with a single space, so they stay aligned with its cleaned text.
                Matcher keywordsMatcher = fKeywordsPattern.matcher(highlightText);
                while (keywordsMatcher.find()) {
                    // With no keywords the pattern is ".*" with no group, so no extents are added.
                    if (keywordsMatcher.groupCount() > 0) {
                        highlight.addExtent(keywordsMatcher.start(1), keywordsMatcher.end(1));
                    }
                }

                if (filter == null || filter.acceptHighlight(highlight)) {
                    iHighlights.add(highlight);
                    // The budget is charged only for highlights the filter accepts, using the
                    // cleaned text length.
                    iRemainingChars = iRemainingChars - highlight.getHighlightText().length();
                }
            }
        }

        /*
         * Trim the text at a word boundary to fit the remaining chars.  Returns
         * null if the trimmed text would be no more than half of the original.
         */
        private String trimHighlightText(String highlightText) {
            // Example: with 16 chars left, "alpha beta gamma delta" (22 chars) trims to "alpha
            // beta gamma" (16), and 32 > 22 keeps it; with 14 left only "alpha beta" fits, 20 is
            // not more than 22, so null.
            if(highlightText.length() > iRemainingChars) {
                // Compiled per call because the bound depends on the remaining chars; "." does not
                // match a newline, so the trimmed text never goes past the first line, and it must
                // end on a word character at a word boundary.
                Pattern p = Pattern.compile("^.{0," + iRemainingChars + "}\\w\\b");
                Matcher m = p.matcher(highlightText);
                if (m.find()) {
                    String trimmed = m.group();
                    if(trimmed.length()*2 > highlightText.length()) {
                        return trimmed;
                    }
                }
                return null;
            }
            return highlightText;
        }
        
    }
    
    private static class MultiLinkHighlightFiler implements HighlightFilter {

        @Override
        public boolean acceptHighlight(SearchHighlight highlight) {
            // Checks the original text because SearchHighlight has already replaced newlines with
            // spaces in the highlight text.
            return highlight.getOriginalText().contains("\n");
        }
        
    }

    private static interface HighlightFilter {

        public abstract boolean acceptHighlight(SearchHighlight highlight);
        
    }

    /**
     * Builds one alternation group over all keywords, e.g. "plot" and "line width" give
     * (plot|line…width) between the boundary lookarounds; with no keywords the body is ".*" with
     * no group.
     */
    private static String createKeywordsRegexp(Collection<String> keywords,
                                               boolean crossNewLine) {
        boolean requireWordBreaks = requireWordBreaks(keywords);
        StringBuilder builder = new StringBuilder();
        if(requireWordBreaks) {
            builder.append(BEFORE_MATCH);
        }
        if (!keywords.isEmpty()) {
            builder.append('(');
            for (String keyword : keywords) {
                builder.append(createRegexpForKeyword(keyword, crossNewLine)).append('|');
            }
            // Removes the '|' left after the last keyword.
            builder.delete(builder.length()-1, builder.length());
            builder.append(')');
        }
        else {
            builder.append(".*");
        }
        if(requireWordBreaks) {
            builder.append(AFTER_MATCH);
        }
        return builder.toString();
    }
    
    /**
     * Boundary lookarounds are used only when every keyword is ASCII; an empty collection counts
     * as all ASCII.
     */
    private static boolean requireWordBreaks(Collection<String> keywords) {
        for (String keyword : keywords) {
            if(containsNonAscii(keyword)) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean containsNonAscii(String keyword) {
        for (char c : keyword.toCharArray()) {
            if (c > 0x7F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text between "*" and whitespace runs is quoted literally, each "*" becomes \w* and each
     * whitespace run becomes a separator class; e.g. "plo*" gives \Qplo\E\w*, and "line width"
     * gives \Qline\E, the separator, then \Qwidth\E.
     */
    static String createRegexpForKeyword(String keyword, 
                                         boolean crossNewLine){
        StringBuilder regexp = new StringBuilder();
        Pattern regexpSplitter = Pattern.compile("(\\*|\\s+)");
        Matcher m = regexpSplitter.matcher(keyword);
        int start = 0;
        while(m.find()){
            String keywordSubstr = keyword.substring(start, m.start());
            // A marker is emitted only when the text before it is nonempty, so a leading "*" or
            // whitespace, or a marker right after another, adds nothing; "a* b" gives
            // \Qa\E\w*\Qb\E.
            if(keywordSubstr.length() > 0){
                regexp.append(Pattern.quote(keywordSubstr));
                if(m.group().matches("\\*")){
                    regexp.append("\\w*");
                }
                else if(m.group().matches("\\s+")){
                    if(crossNewLine){
                        regexp.append("[\\W_]+"); //may cross line breaks
                    }else{
                        regexp.append("([^\\w\\n]|_)+"); //stays within a single line
                    }
                    
                }
            }
            start = m.end();
        }
        if(keyword.substring(start).length() > 0){
            regexp.append(Pattern.quote(keyword.substring(start)));
        }
        return regexp.toString();
    }
    
    private static Pattern createFullSentencePattern(String keywordsRegexp){
        // MULTILINE makes ^ and $ line anchors and "." stops at newlines, so each match is one
        // line that contains a keyword and ends with a period.
        return Pattern.compile("^.*"+keywordsRegexp+".*\\.$", Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);
    }
    
    private static Pattern createPartialSentenceHighlightPattern(String keywordsRegexp){
        // The lookbehind after $ rejects lines whose last character is a period, leaving those to
        // the sentence pattern.
        return Pattern.compile("^.*"+keywordsRegexp+".*$(?<!\\.)", Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);
    }
    
    private static Pattern createLooseHighlightPattern(String keywordRegexp){
        // Used with the loose keyword regexp, whose separators may consume newlines, so a match
        // can start on one line and end on a later one.
        return Pattern.compile("^.*"+keywordRegexp+".*$", Pattern.MULTILINE|Pattern.CASE_INSENSITIVE);
    }

}
