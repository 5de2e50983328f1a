/*
 * Runs a documentation search on a SearchEngine, combining the free-text query with facet
 * restrictions. The constructor strips facet tokens from the query, parses what is left, and joins
 * it with each facet helper's expression into one SearchCriteria; the parsed query also drives the
 * highlighter used to adapt results. doSearch opens the index on first use, then hands a new list
 * collector plus the facet collectors to a single search call. getSearchResults reads the
 * collector that doSearch set, so doSearch must run first; cleanup closes the index.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.FacetHelperBuilder;
import com.mathworks.helpsearch.facets.FacetSearchHelper;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchStringParseException;
import com.mathworks.search.SearchStringParser;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchEngineDocSearcher implements DocSearcher {
    /**
     * Character budget given to HighlightProvider, capping the combined length of highlights
     * returned by each getHighlights call.
     */
    private static final int MAX_HIGHLIGHT_LENGTH = 380;

    public enum DocumentationFacet { CATEGORY, TYPE, PRODUCT }

    /**
     * Set once the index is opened, so later doSearch calls skip opening it.
     */
    private boolean fOpened = false;
    private final SearchEngine fEngine;
    private final SearchCriteria fCriteria;
    private final List<FacetSearchHelper<? extends Facetable>> fFacetHelpers;
    private final DocumentationResultAdapter fResultAdapter;
    /**
     * Null until the first doSearch, then replaced by each later doSearch.
     */
    private ListSearchResultCollector<DocumentationSearchResult> fListCollector;

    public SearchEngineDocSearcher(DocumentationSet docSet,
                                   SearchEngine engine,
                                   String query)
        throws SearchStringParseException
    {
        // The facet helpers are built from the raw query, which still holds its facet tokens.
        this(docSet, engine, query, FacetHelperBuilder.buildFacetHelpers(docSet, query));
    }
    
    /* package */ SearchEngineDocSearcher(DocumentationSet docSet,
                                          SearchEngine engine,
                                          String query,
                                          List<FacetSearchHelper<? extends Facetable>> facetHelpers)
        throws SearchStringParseException
    {
        fEngine = engine;
        fFacetHelpers = facetHelpers;

        if (query == null) query = "";
        
        List<SearchExpression> facetExprs = getFacetExpressions(facetHelpers);
        String queryWithoutFacets = getQueryWithoutFacets(query);
        // When some facet helper yields an expression, a blank remaining query is allowed and
        // gives a null query expression; without facet expressions even a blank query is parsed.
        SearchExpression queryExpression = buildQueryExpression(queryWithoutFacets,
            !facetExprs.isEmpty());
        fCriteria = buildCriteria(facetExprs, queryExpression);
        // If the query expression is null, the accept call inside HighlightProvider throws, its
        // catch falls back to no keywords, and no multi-line pattern is built.
        HighlightProvider highlighter = new HighlightProvider(
            queryExpression, MAX_HIGHLIGHT_LENGTH);
        fResultAdapter = new DocumentationResultAdapter(highlighter, docSet);
    }

    /* (non-Javadoc)
     * @see com.mathworks.helpsearch.DocSearcher#doSearch()
     */
    public void doSearch() throws SearchException {
        if (!fOpened) {
            openIndex();
            fOpened = true;    
        }
        
        List<SearchResultCollector> collectors = new LinkedList<SearchResultCollector>();

        //Always add the result list first
        fListCollector = ListSearchResultCollector.createCollector(fResultAdapter);
        collectors.add(fListCollector);

        //Add the facet collectors, if any
        collectors.addAll(getFacetCollectors());

        //Run the search!
        SearchResultCollector[] collectorsArray = collectors.toArray(
            new SearchResultCollector[collectors.size()]);
        // Result list and facet collectors are all passed to this one search call.
        fEngine.search(fCriteria, collectorsArray);
    }

    private void openIndex() throws SearchException {
        try {
            fEngine.openIndex();
        } catch (IOException ioe) {
            // The IOException is wrapped so callers only handle SearchException.
            throw new SearchException(ioe);
        }
    }
    
    /* (non-Javadoc)
     * @see com.mathworks.helpsearch.DocSearcher#cleanup()
     */
    public void cleanup() throws SearchException {
        try {
            fEngine.closeIndex();
        } catch (IOException ioe) {
            throw new SearchException(ioe);
        }
    }
    
    private List<SearchResultCollector> getFacetCollectors() {
        List<SearchResultCollector> collectors = new LinkedList<SearchResultCollector>();
        for (FacetSearchHelper facetHelper : fFacetHelpers) {
            SearchResultCollector collector = facetHelper.getCollector();
            if (collector != null) {
                collectors.add(collector);
            }
        }
        return collectors;
    }

    /* (non-Javadoc)
     * @see com.mathworks.helpsearch.DocSearcher#getSearchResults(int, int)
     */
    public SearchResults<DocumentationSearchResult> getSearchResults(int start, int num) throws SearchException {
        // Needs a prior doSearch, which assigns fListCollector; start and num are passed on
        // unchanged.
        return fListCollector.getResults(start, num);
    }

    public List<DocFacetResults> getFacetResults() {
        List<DocFacetResults> resultsList = new LinkedList<DocFacetResults>();
        for (FacetSearchHelper<? extends Facetable> helper : fFacetHelpers) {
            DocFacetResults results = helper.getResults();
            if (results != null) {
                resultsList.add(results);
            }
        }
        // Output order follows the natural ordering of DocFacetResults, not the order of the
        // helpers.
        Collections.sort(resultsList);
        return resultsList;
    }

    private static String getQueryWithoutFacets(String query) {
        // Removes every word:value token; for example "plot type:fcn cat:a-b" becomes "plot  " and
        // then "plot" after trimming, while spaces left between remaining terms stay.
        return query.replaceAll("\\w+:[\\w-]+", "").trim();
    }

    private static SearchCriteria buildCriteria(
        List<SearchExpression> facetExprs,
        SearchExpression queryExpression) throws SearchStringParseException {
        
        List<SearchExpression> exprs = new LinkedList<SearchExpression>(facetExprs);
        if (queryExpression != null) {
            // The query expression goes first, ahead of the facet expressions.
            exprs.add(0, queryExpression);
        }

        // The list is never empty here, because the query expression is null only when at least
        // one facet expression exists; a lone expression is used without a compound wrapper.
        if (exprs.size() == 1) {
            return new SearchCriteria(exprs.get(0));
        } else {
            return new SearchCriteria(new CompoundSearchExpression(exprs));
        }
    }

    private static List<SearchExpression> getFacetExpressions(Collection<FacetSearchHelper<? extends Facetable>> facetHelpers) {
        List<SearchExpression> exprs = new LinkedList<SearchExpression>();
        for (FacetSearchHelper facetHelper : facetHelpers) {
            SearchExpression facetExpr = facetHelper.getExpression();
            if (facetExpr != null) {
                exprs.add(facetExpr);
            }
        }
        return exprs;
    }

    private static SearchExpression buildQueryExpression(String query, boolean facetsSelected) throws SearchStringParseException {
        // Blank means empty after trimming.
        if (query.trim().length() == 0 && facetsSelected) {
            //If there are facets, then we allow a blank query string.
            return null;
        } else {
            SearchExpression queryExpr = SearchStringParser.buildExpression(query.trim());
            queryExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
            return queryExpr;
        }
    }
}
