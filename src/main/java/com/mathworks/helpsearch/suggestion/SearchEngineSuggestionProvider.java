package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.product.ProductResolver;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchKeywordsVisitor;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSuggestions;
import com.mathworks.search.SimpleSearchExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * A documentation suggestion provider that uses a {@link SearchEngine} for finding the suggestions.
 */
public class SearchEngineSuggestionProvider implements DocumentationSuggestionProvider {

    private final SearchEngine fEngine;
    private final SearchField fWordSuggestionField;
    private final ProductResolver fResolver;
    private final SearchExpressionFilter fFilter;

    /**
     * Constructor that opens an index on the search engine.
     * 
     * @param engine the engine to use for queries
     * @param wordSuggestionField the field to provide word-based suggestions for
     * @param resolver resolves indexed string to current in-use products
     * @throws IOException if there is a failure opening the index
     */
    public SearchEngineSuggestionProvider(
            final SearchEngine engine,
            final SearchField wordSuggestionField,
            final ProductResolver resolver) throws IOException {
        this(engine, wordSuggestionField, resolver, null);
    }

    /**
     * Constructor that opens an index on the search engine using the specified filter.
     * 
     * @param engine the engine to use for queries
     * @param wordSuggestionField the field to provide word-based suggestions for
     * @param resolver resolves indexed string to current in-use products
     * @param filter filter to apply to every query (may be null)
     * @throws IOException if there is a failure opening the index
     */
    public SearchEngineSuggestionProvider(
            final SearchEngine engine,
            final SearchField wordSuggestionField,
            final ProductResolver resolver,
            final SearchExpressionFilter filter) throws IOException {
        fEngine = engine;
        // The index is opened here and closed only by cleanup; the owner must call cleanup. If
        // opening throws, no provider is created.
        fEngine.openIndex();
        fWordSuggestionField = wordSuggestionField;
        fResolver = resolver;
        fFilter = filter;
    }

    @Override
    public SearchResults<PageSuggestion> findSuggestions(
            final InformationType type,
            final String[] words,
            final int start,
            final int num) throws SearchException {
        final ListSearchResultCollector<PageSuggestion> collector = findSuggestions(type, words);
        return collector.getResults(start, num);
    }

    @Override
    public SearchResults<PageSuggestion> findSuggestions(
            final InformationType type,
            final String[] words,
            final int start) throws SearchException {
        final ListSearchResultCollector<PageSuggestion> collector = findSuggestions(type, words);
        // Returns everything from start to the end; the count is the total minus start.
        return collector.getResults(start, collector.getNumResults() - start);
    }

    @Override
    public SearchSuggestions findWordSuggestions(final String partialText, final int max) throws SearchException {
        // Goes straight to the engine, so the filter is not applied to word suggestions.
        return fEngine.suggest(fWordSuggestionField, partialText, max);
    }

    @Override
    public void cleanup() throws IOException {
        fEngine.closeIndex();
    }

    private ListSearchResultCollector<PageSuggestion> findSuggestions(
            final InformationType type,
            final String[] words) throws SearchException {
        final List<SearchExpression> exprs = buildExpressions(type, words);
        // The word clauses and the type clause are combined into one compound, which the filter
        // then wraps.
        SearchExpression fullExpr = new CompoundSearchExpression(exprs);
        if (fFilter != null) {
            fullExpr = fFilter.addFilterToExpression(fullExpr);
        }
        final SearchCriteria criteria = new SearchCriteria(fullExpr);

        // Keywords come from the filtered expression, so highlighting covers every term in the
        // final query.
        final Collection<String> keywords = SearchKeywordsVisitor.getSearchKeywords(fullExpr);
        final SearchResultAdapter<PageSuggestion> adapter = new PageSuggestionAdapter(fResolver, keywords);
        // Ranking is keyed on the first word only. words must hold at least one element, or this
        // indexing throws.
        final Comparator<SearchResult> comparator = new SuggestionComparator(words[0]);
        final ListSearchResultCollector<PageSuggestion> collector = ListSearchResultCollector
                .createCollector(adapter, comparator);
        fEngine.search(criteria, new SearchResultCollector[] { collector });
        return collector;
    }

    private List<SearchExpression> buildExpressions(final InformationType type, final String[] words) {
        // Build an AND of all words
        final List<SearchExpression> exprs = new ArrayList<SearchExpression>();
        // Every word is required. For "plot ax", both words must each match exactly or as a
        // partial word in the title or summary.
        for (final String word : words) {
            // Each word must match either exactly or as a partial word
            final SearchExpression exact = new SimpleSearchExpression(word);
            exact.addSearchField(DocumentationSearchField.TITLE_SEARCH);
            exact.addSearchField(DocumentationSearchField.SUMMARY);
            // SHOULD_OCCUR on both alternatives inside the MUST_OCCUR compound means at least one
            // of exact or partial must match.
            exact.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);
            final SearchExpression partial = new PartialWordSearchExpression(word);
            partial.addSearchField(DocumentationSearchField.TITLE_SEARCH);
            partial.addSearchField(DocumentationSearchField.SUMMARY);
            partial.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);

            final CompoundSearchExpression compound = new CompoundSearchExpression(new SearchExpression[] { exact,
                    partial });
            compound.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
            exprs.add(compound);
        }

        // Also required is only matching a specific type
        final SimpleSearchExpression typeExpr = new SimpleSearchExpression(
                type.getIndexString(),
                BooleanSearchOperator.MUST_OCCUR);
        typeExpr.addSearchField(DocumentationSearchField.RESULT_TYPE);
        exprs.add(typeExpr);
        return exprs;
    }

}
