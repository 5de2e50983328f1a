package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DisplayableResult;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.TextHighlighter;

/**
 * A search result class for documentation suggestions. Document type is not stored, as it is
 * assumed that the "FullSuggestionFinder" will keep track of that information.
 */
public class PageSuggestion implements DisplayableResult {

    private final DocProduct fProduct;
    private final String fTitle;
    private final String fSummary;
    private final String fPath;
    /**
     * May be null, in which case highlightText returns the text with no highlights.
     */
    private final TextHighlighter fHighlighter;

    /**
     * Constructor that creates a suggestion with no custom highlighting.
     * 
     * @param prod the product of the documentation the suggestion is originating from
     * @param title the title of the document
     * @param summary a short summary of the document
     * @param loc a method to locate the document
     */
    public PageSuggestion(final DocProduct prod, final String title, final String summary, final String loc) {
        this(prod, title, summary, loc, null);
    }

    /**
     * Constructor that uses the given highlighter in {@link #highlightText(String)}.
     * 
     * @param prod the product of the documentation the suggestion is originating from
     * @param title the title of the document
     * @param summary a short summary of the document
     * @param loc a method to locate the document
     * @param highlighter text highlighter to use for getting highlights
     */
    public PageSuggestion(
            final DocProduct prod,
            final String title,
            final String summary,
            final String loc,
            final TextHighlighter highlighter) {
        fProduct = prod;
        fTitle = title;
        fSummary = summary;
        fPath = loc;
        fHighlighter = highlighter;
    }

    @Override
    public DocProduct getProduct() {
        return fProduct;
    }

    @Override
    public String getTitle() {
        return fTitle;
    }

    @Override
    public String getSummary() {
        return fSummary;
    }

    @Override
    public String getPath() {
        return fPath;
    }

    /**
     * Returns the suggestion-specific identifying string. This is parseable by the
     * {@link CategoryUtils} class.
     * 
     * @return the identifying string for the suggestion
     */
    public String getPageId() {
        return CategoryUtils.createIdFromFilePath(getPath());
    }

    @Override
    public SearchHighlight highlightText(final String text) {
        // Without a highlighter, the text is wrapped unchanged so callers always get a
        // SearchHighlight.
        return fHighlighter == null ? new SearchHighlight(text) : fHighlighter.addHighlightsToString(text);
    }

    @Override
    public String toString() {
        // Only the title is shown, so distinct suggestions with equal titles print the same.
        return getTitle();
    }

    /**
     * Identity is title, summary and path only; product and highlighter are ignored.
     */
    private String concat() {
        return fTitle + "|" + fSummary + "|" + fPath;
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof PageSuggestion) {
            final PageSuggestion otherSugg = (PageSuggestion) other;
            // equals and hashCode both derive from concat, which keeps them consistent with each
            // other.
            return concat().equals(otherSugg.concat());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return concat().hashCode();
    }
}
