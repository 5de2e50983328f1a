/*
 * Finds page suggestions by querying a search engine. Every word must match the title or summary,
 * either exactly or as a partial word. Results must also carry the requested information type.
 * Matches are sorted by SuggestionComparator, keyed on the first word, and adapted into
 * PageSuggestion objects through the product resolver. The public overloads then return a slice of
 * that list. The index is opened in the constructor and closed only by cleanup; word completion
 * goes straight to the engine's suggest call on the configured field.
 */
package com.mathworks.helpsearch.suggestion;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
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
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSuggestions;
import com.mathworks.search.SimpleSearchExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Provider of suggestions based entirely on search terms
 */
public class SearchEngineSuggestionProvider implements DocumentationSuggestionProvider {

    private final SearchEngine fEngine;
    private final SearchField fWordSuggestionField;
    private final ProductResolver fResolver;

    public SearchEngineSuggestionProvider(SearchEngine engine, SearchField wordSuggestionField,
            ProductResolver resolver) throws IOException {
        fEngine = engine;
        // The index is opened here, so a failure to open surfaces as IOException and no provider
        // is created.
        fEngine.openIndex();
        
        fWordSuggestionField = wordSuggestionField;
        fResolver = resolver;
    }

    @Override
    public SearchResults<PageSuggestion> findSuggestions(InformationType type,
            String[] words, int from, int maxNum) throws SearchException {
        // TODO We still have to get all the results.
        ListSearchResultCollector<PageSuggestion> collector = findSuggestions(type, words);
        // The whole match set is collected and sorted before slicing, so the cost does not shrink
        // when maxNum is small.
        return collector.getResults(from, maxNum);
    }

    @Override
    public SearchResults<PageSuggestion> findSuggestions(InformationType type,
            String[] words, int from) throws SearchException {
        ListSearchResultCollector<PageSuggestion> collector = findSuggestions(type, words);
        // The requested count is the total minus the start, so everything from that position to
        // the end is returned. Example: with 25 results and from 20, it asks for 5.
        return collector.getResults(from, collector.getNumResults() - from);
    }

    @Override
    public SearchSuggestions findWordSuggestions(String partialText, int maxSugg)
            throws SearchException {
        return fEngine.suggest(fWordSuggestionField, partialText, maxSugg);
    }

    @Override
    public void cleanup() throws IOException {
        fEngine.closeIndex();
    }
    
    private ListSearchResultCollector<PageSuggestion> findSuggestions(InformationType type,
            String[] words) throws SearchException {
        // The per-word clauses and the type clause are combined into one compound expression.
        List<SearchExpression> exprs = buildExpressions(type, words);

        SearchExpression expr = new CompoundSearchExpression(exprs);
        SearchCriteria criteria = new SearchCriteria(expr);
        
        SearchResultAdapter<PageSuggestion> adapter = new PageSuggestionAdapter(fResolver);
        // Only the first word drives the title-prefix ordering. The words array must therefore be
        // non-empty, or this line throws ArrayIndexOutOfBoundsException.
        Comparator<SearchResult> comparator = new SuggestionComparator(words[0]);
        ListSearchResultCollector<PageSuggestion> collector = 
                ListSearchResultCollector.createCollector(adapter, comparator);
        // The collector gathers the adapted results while the engine searches. It is returned so
        // the public overloads can slice it.
        fEngine.search(criteria, new SearchResultCollector[] {collector});
        
        return collector;
    }

    private List<SearchExpression> buildExpressions(InformationType type, String[] words) {
        List<SearchExpression> exprs = new ArrayList<SearchExpression>();
        
        // For each word, an exact clause and a partial-word clause, each over title and summary,
        // are made SHOULD_OCCUR inside a MUST_OCCUR compound. Every word therefore has to match in
        // at least one of the two forms.
        for (String word : words) {
            SearchExpression exact = new SimpleSearchExpression(word);
            exact.addSearchField(DocumentationSearchField.TITLE_SEARCH);
            exact.addSearchField(DocumentationSearchField.SUMMARY);
            exact.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);

            SearchExpression partial = new PartialWordSearchExpression(word);
            partial.addSearchField(DocumentationSearchField.TITLE_SEARCH);
            partial.addSearchField(DocumentationSearchField.SUMMARY);
            partial.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);

            SearchExpression compound = new CompoundSearchExpression(new SearchExpression[] {exact, partial});
            compound.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);

            exprs.add(compound);
        }

        // This MUST_OCCUR clause on the RESULT_TYPE field restricts results to the index string of
        // the given type. A null type throws NullPointerException here.
        SearchExpression typeExpr = new SimpleSearchExpression(
            type.getIndexString(), BooleanSearchOperator.MUST_OCCUR);
        ((SimpleSearchExpression)typeExpr).addSearchField(DocumentationSearchField.RESULT_TYPE);
        exprs.add(typeExpr);
        
        return exprs;
    }

}
