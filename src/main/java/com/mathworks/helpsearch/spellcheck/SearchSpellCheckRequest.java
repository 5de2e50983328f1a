/*
 * Decides whether a search result should carry a spelling suggestion. doSpellCheck asks the search
 * engine for suggestions on the lower-cased query text and takes the first one. It then counts
 * results for that suggestion with a separate search that drops the query's facets, optionally
 * restricted by the product filter. The suggestion is attached only when that count beats the
 * original count under the rules in doSpellCheck. The searcher built for the count is cleaned up
 * afterwards only when isRequireCloseEngine was set at construction.
 */
package com.mathworks.helpsearch.spellcheck;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocSearcher;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.NestedFacetsDocSearcher;
import com.mathworks.helpsearch.SearchEngineDocSearcher;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchIndexException;
import com.mathworks.search.SearchSpellCheck;
import com.mathworks.search.SearchStringParseException;

import java.util.Collections;
import java.util.List;

public class SearchSpellCheckRequest {
    private static final SearchField DEFAULT_SPELL_CHECK_FIELD = DocumentationSearchField.BODY;
    /**
     * Upper bound on the number of suggestions requested from the engine; only the first one is
     * used.
     */
    private static final int MAX_LOOKUP_SEARCH_SPELL_CHECK = 15;
    
    private final DocumentationQuery fDocQuery;
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;
    
    private final ProductFilter fProductFilter;
    private final boolean fIsRequireCloseEngine;
    
    public SearchSpellCheckRequest(final DocumentationSet docSet,
                                   final DocumentationQuery query,
                                   final SearchEngine searchEngine) {
        this(docSet, query, searchEngine, null, false);
    }
    
    public SearchSpellCheckRequest(final DocumentationSet docSet,
                                   final DocumentationQuery query,
                                   final SearchEngine searchEngine,
                                   final ProductFilter productFilter,
                                   final boolean isRequireCloseEngine) {
        this.fDocSet = docSet;
        this.fDocQuery = query;
        this.fSearchEngine = searchEngine;
        this.fProductFilter = productFilter;
        this.fIsRequireCloseEngine = isRequireCloseEngine;
    }
    
    /**
     * numResults is the original search's result count. The returned object always carries the
     * text and that count, and holds a suggestion only when the suggestion qualifies.
     */
    public SearchSpellCheck doSpellCheck(final int numResults, final boolean isAlreadyProvideSpellCheck) 
            throws SearchException, SearchIndexException {
        final DocumentationQuery query = fDocQuery;
        final String searchText = query.getSearchText();
        final SearchSpellCheck basicSpellCheck = new SearchSpellCheck(searchText, numResults);
        // Spell checking runs only when no suggestion was already provided and either the search
        // found nothing or the query has no facets.
        if ((numResults == 0 || query.getFacets().isEmpty()) && !isAlreadyProvideSpellCheck) {
            final List<String> spellChecks = getSpellCheckSuggestion(searchText.toLowerCase());
            if (!spellChecks.isEmpty()) {
                final String spellSuggestion = spellChecks.get(0);
                final int spellCheckResultCount = getNoFacetSpellCheckSearchResultsCount(spellSuggestion);
                // The suggestion is accepted when it finds something and either the original found
                // at most 5 results and fewer than the suggestion, or the suggestion is far more
                // popular. For example, 3 original results against 10 for the suggestion passes
                // the first rule, and 0 against 1 passes as well.
                if (spellCheckResultCount > 0 && 
                        ((numResults <= 5 && spellCheckResultCount > numResults) || 
                        isSuggestionPopular(spellCheckResultCount, numResults))) {
                    basicSpellCheck.setSpellCheck(spellSuggestion);
                    basicSpellCheck.setSpellCheckResultCount(spellCheckResultCount);
                }
            }
        }
        return basicSpellCheck;
    }

    private int getNoFacetSpellCheckSearchResultsCount(final String spellSuggestion)
            throws SearchException, SearchIndexException {
        DocSearcher alternateSearcher = null;
        // The original query's facets are not passed on, so the count covers the whole set,
        // limited only by any product filter.
        final DocumentationQuery searcherQuery = new DocumentationQuery(spellSuggestion, Collections.emptyList());
        try {
            alternateSearcher = getAlternateSearcher(searcherQuery);
            if (fProductFilter != null) {
                alternateSearcher.addProductFilter(fProductFilter);
            }
            alternateSearcher.doSearch();
            // The full result count is read from the results rather than the size of the requested
            // page.
            return alternateSearcher.getSearchResults(0, 10).getFullResultCount();
        } catch (SearchStringParseException e) {
            return 0;
        } finally {
            // Cleanup errors are swallowed so that they cannot replace the count being returned or
            // an exception already in flight.
            if (alternateSearcher != null && fIsRequireCloseEngine) {
                try {
                    alternateSearcher.cleanup();
                } catch (SearchException e){}
            }
        }
    }

    /**
     * Returns true when the original count is under 0.0002 of the suggestion's count, that is,
     * when the suggestion finds more than 5000 times as many results. For example, 1 against 10000
     * gives 0.0001 and counts as popular, while 3 against 10000 gives 0.0003 and does not.
     */
    private static boolean isSuggestionPopular(final int spellCheckResultCount, final int searchResultCount) {
        final float maxSuggestionDocFreqRatio = (float) 0.0002;
        return (searchResultCount / (float) spellCheckResultCount) < maxSuggestionDocFreqRatio;
    }

    /**
     * Without an engine this returns an empty list, which makes doSpellCheck skip the suggestion.
     */
    private List<String> getSpellCheckSuggestion(final String searchText) throws SearchException {
        if (fSearchEngine != null && searchText != null) {
            return fSearchEngine.spellCheck(searchText, MAX_LOOKUP_SEARCH_SPELL_CHECK, DEFAULT_SPELL_CHECK_FIELD);
        }
        return Collections.emptyList();
    }
    private DocSearcher getAlternateSearcher(final DocumentationQuery docQuery) throws SearchStringParseException {
        return getSearcherForFormat(fDocSet.getFormat(), new SearchEngineDocSearcher(fDocSet, fSearchEngine, docQuery));
    }

    /**
     * Help-center content wraps the base searcher in a NestedFacetsDocSearcher, and every other
     * format uses the base searcher directly.
     */
    private static DocSearcher getSearcherForFormat(final ContentFormat format, final DocSearcher baseSearcher) {
        if (format == ContentFormat.HELP_CENTER) {
            return new NestedFacetsDocSearcher(baseSearcher);
        }
        return baseSearcher;
    }
}
