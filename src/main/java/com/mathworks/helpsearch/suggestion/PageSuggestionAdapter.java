/*
 * Converts each search hit into a PageSuggestion by reading its product, display title, summary
 * and relative path fields and resolving the product string through the ProductResolver. The
 * provider builds one adapter per query from that query's keywords, so every suggestion it
 * produces shares one highlighter.
 */
package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.ProductResolver;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.TextHighlighter;

import java.util.Collection;

/**
 * Adapts search results from Doc search fields to a {@link PageSuggestion}.
 */
public class PageSuggestionAdapter implements SearchResultAdapter<PageSuggestion> {

    static final int MAX_LENGTH = 70;
    private final ProductResolver fProdResolver;
    private final TextHighlighter fHighlighter;

    /**
     * Constructor. Both of these will be created by constructing
     * {@link SearchEngineSuggestionProvider}.
     * 
     * @param prodResolver resolves indexed string to current in-use products
     * @param keywords keywords to highlight
     */
    public PageSuggestionAdapter(
            final ProductResolver prodResolver,
            final Collection<String> keywords) {
        fProdResolver = prodResolver;
        fHighlighter = createHighlighter(keywords);
    }

    /**
     * Null or empty keywords give no highlighter, and PageSuggestion.highlightText then returns
     * the text as a plain SearchHighlight.
     */
    private TextHighlighter createHighlighter(final Collection<String> keywords) {
        if (keywords == null || keywords.isEmpty()) {
            return null;
        } else {
            // Other keywords use the PREFIX rule; in the provider they come from the whole query
            // expression, filter included.
            return new TextHighlighter(TextHighlighter.HighlightRule.PREFIX, keywords);
        }
    }

    @Override
    public PageSuggestion adaptResult(final SearchResult result) {
        final String prodName = result.getFieldValue(DocumentationSearchField.PRODUCT.getFieldName());
        // The index stores the product as a string, so it is mapped back to a DocProduct here.
        final DocProduct prod = fProdResolver.getProductByIndexString(prodName);
        final String title = result.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
        final String summary = result.getFieldValue(DocumentationSearchField.SUMMARY.getFieldName());
        final String loc = result.getFieldValue(DocumentationSearchField.RELATIVE_PATH.getFieldName());
        return new PageSuggestion(prod, title, summary, loc, fHighlighter);
    }
}
