/*
 * Runs a documentation query against a SearchEngine and exposes paged hits and facet counts. The
 * constructor merges the trimmed search text with each selected facet's expression into one fixed
 * base expression. getSearchCriteria then adds any product filter given through addProductFilter,
 * unless a product facet is selected. doSearch opens the index on its first call and feeds one
 * list collector plus every facet collector into a single engine search. getSearchResults and
 * getFacetResults read what that search collected, and cleanup closes the index.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.FacetHelperBuilder;
import com.mathworks.helpsearch.facets.FacetSearchHelper;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.HighlightProvider;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchStringParseException;
import com.mathworks.search.SearchStringParser;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SearchEngineDocSearcher implements DocSearcher
{
    /**
     * Length limit handed to the HighlightProvider that builds result highlights.
     */
    private static final int MAX_HIGHLIGHT_LENGTH = 250;

    /**
     * Set after the first successful openIndex, so later doSearch calls reuse the open index.
     */
    private boolean fOpened = false;
    private final SearchEngine fEngine;
    private final SearchExpression fBaseExpression;
    private final List<FacetSearchHelper<? extends Facetable>> fFacetHelpers;
    private final DocumentationResultAdapter fResultAdapter;
    /**
     * True only when no query expression was built, meaning blank text with at least one facet
     * selected; hits are then ordered by title.
     */
    private final boolean fSortAlphabetically;
    /**
     * -1 means no cap; getSearchCriteria passes only positive values on to the criteria.
     */
    private int fMaxResults;
    private SearchExpressionFilter fProductFilter;
    /**
     * Replaced on every doSearch and null before the first one, so getSearchResults must follow
     * doSearch.
     */
    private ListSearchResultCollector<DocumentationSearchResult> fListCollector;

    /**
     * Builds the facet helpers from the doc set, query and engine; the package-private constructor
     * accepts ready-made helpers instead.
     */
    public SearchEngineDocSearcher(final DocumentationSet docSet, 
                                   final SearchEngine engine,
                                   final DocumentationQuery query)
        throws SearchStringParseException
    {
        this(docSet, engine, query, FacetHelperBuilder.buildFacetHelpers(docSet, query, engine));
    }
    
    SearchEngineDocSearcher(final DocumentationSet docSet,
                            final SearchEngine engine,
                            final DocumentationQuery query,
                            final List<FacetSearchHelper<? extends Facetable>> facetHelpers)
        throws SearchStringParseException
    {
        fEngine = engine;
        fFacetHelpers = facetHelpers;
        fMaxResults = -1;
        fProductFilter = null;
        
        // Facet expressions are gathered first because blank text yields no query expression only
        // when some facet is selected.
        final List<SearchExpression> facetExprs = getFacetExpressions((Collection<FacetSearchHelper<? extends Facetable>>)facetHelpers);
        // A null query is treated as empty search text.
        final String queryWithoutFacets = (query == null) ? "" : query.getSearchText();

        final SearchExpression queryExpression = buildQueryExpression(queryWithoutFacets, !facetExprs.isEmpty());
        // For example, text "  " with a product facet selected gives a null query expression, so
        // sorting falls back to titles.
        fSortAlphabetically = queryExpression == null;
        fBaseExpression = buildBaseExpression(facetExprs, queryExpression);

        // The highlighter sees only the query expression, not the facet expressions; it receives
        // null when only facets drive the search.
        final HighlightProvider highlighter = new HighlightProvider(queryExpression, SearchEngineDocSearcher.MAX_HIGHLIGHT_LENGTH);
        fResultAdapter = new DocumentationResultAdapter(highlighter, docSet);
    }

    @Override
    public void addProductFilter(final ProductFilter filter) {
        addSearchExpressionFilter(filter);
    }
    
    void addSearchExpressionFilter(final SearchExpressionFilter filter) {
        fProductFilter = filter;
    }
    
    @Override
    public void doSearch() throws SearchException {
        if(!fOpened) {
            openIndex();
            fOpened = true;
        }

        final List<SearchResultCollector> collectors = new LinkedList<SearchResultCollector>();
        // A new collector per search discards the hits of any earlier search.
        fListCollector = createListCollector();
        collectors.add(fListCollector);
        // The list collector comes first, followed by any facet collectors; all of them are filled
        // by the one engine call below.
        collectors.addAll(getFacetCollectors());
        final SearchResultCollector[] collectorsArray = collectors.toArray(new SearchResultCollector[collectors.size()]);
        fEngine.search(getSearchCriteria(), collectorsArray);
    }

    private ListSearchResultCollector<DocumentationSearchResult> createListCollector(){
        if (fSortAlphabetically){
            return ListSearchResultCollector.createCollector(fResultAdapter, new SortByTitleComparator());
        }

        return ListSearchResultCollector.createCollector(fResultAdapter);
    }

    private class SortByTitleComparator implements Comparator<SearchResult>
    {
        @Override
        public int compare(final SearchResult result1, final SearchResult result2)
        {
            // Titles are compared ignoring case; for example, "alpha" sorts before "Beta".
            final String title1 = result1.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
            final String title2 = result2.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
            return title1.compareToIgnoreCase(title2);
        }
    }

    private void openIndex() throws SearchException {
        try {
            fEngine.openIndex();
        }
        catch(final IOException ioe) {
            throw new SearchException(ioe);
        }
    }

    @Override
    public void cleanup() throws SearchException {
        try {
            fEngine.closeIndex();
        }
        catch(final IOException ioe) {
            throw new SearchException(ioe);
        }
    }

    private List<SearchResultCollector> getFacetCollectors() {
        final List<SearchResultCollector> collectors = new LinkedList<SearchResultCollector>();
        // Helpers that return no collector are skipped, so they add nothing to the search.
        for(final FacetSearchHelper facetHelper : fFacetHelpers) {
            final SearchResultCollector collector = facetHelper.getCollector();
            if(collector != null) {
                collectors.add(collector);
            }
        }
        return collectors;
    }
    
    @Override
    public SearchResults<DocumentationSearchResult> getSearchResults(final int start, final int num) throws SearchException {
        // start and num go straight to the collector filled by the last doSearch.
        return fListCollector.getResults(start, num);
    }

    @Override
    public List<DocFacetResults> getFacetResults() {
        final List<DocFacetResults> resultsList = new LinkedList<DocFacetResults>();
        for(final FacetSearchHelper<? extends Facetable> helper : fFacetHelpers) {
            final DocFacetResults results = helper.getResults();
            if(results != null) {
                resultsList.add(results);
            }
        }
        // Uses the natural ordering of DocFacetResults.
        Collections.sort(resultsList);
        return resultsList;
    }

    @Override
    public SearchEngine getSearchEngine() {
        return fEngine;
    }

    public void setMaxResults(final int maxResults) {
        fMaxResults = maxResults;
    }

    public SearchCriteria getSearchCriteria() {
        SearchExpression expr = fBaseExpression;
        // A selected product facet takes precedence, so the product filter is not layered on top
        // of it.
        if (fProductFilter!=null && !isProductFacetApplied()){
            expr = fProductFilter.addFilterToExpression(expr);
        }
        final SearchCriteria criteria = new SearchCriteria(expr);
        // Zero or negative leaves the criteria's own limit untouched.
        if(fMaxResults > 0) {
            criteria.setMaxResults(fMaxResults);
        }
        return criteria;
    }

    private static SearchExpression buildBaseExpression(final List<SearchExpression> facetExprs,
                                                        final SearchExpression queryExpression)
        throws SearchStringParseException
    {
        // Copies the list so the caller's list is not modified; the query expression, if any, is
        // placed first.
        final List<SearchExpression> exprs = new LinkedList<SearchExpression>(facetExprs);

        if(queryExpression != null) {
            exprs.add(0, queryExpression);
        }

        // The list is never empty, because the query expression is null only when a facet
        // expression exists; a single expression is returned without wrapping.
        if(exprs.size() == 1) {
            return exprs.get(0);
        }

        return new CompoundSearchExpression(exprs);

    }

    //returns expressions for selected facets
    private static List<SearchExpression> getFacetExpressions(final Collection<FacetSearchHelper<? extends Facetable>> facetHelpers)
    {
        final List<SearchExpression> exprs = new LinkedList<SearchExpression>();
        for(final FacetSearchHelper facetHelper : facetHelpers) {
            final SearchExpression facetExpr = facetHelper.getExpression();
            if(facetExpr != null) {
                exprs.add(facetExpr);
            }
        }
        return exprs;
    }


    private SearchExpression buildQueryExpression(final String query, final boolean facetsSelected)
        throws SearchStringParseException
    {
        // Blank text with facets selected lets the facet selection alone define the hits.
        if(query.trim().length() == 0 && facetsSelected) {
            return null;
        }

        final String trimmedQuery = query.trim();
        SearchExpression queryExpr = SearchStringParser.buildExpression(trimmedQuery);
        
        // Simple multi-word text also gets an exact-phrase alternative on the title.
        if(SearchEngineDocSearcher.isSimpleMultiWordQuery(trimmedQuery)) {
            queryExpr = buildHybridExactPhraseExpression(queryExpr, trimmedQuery);
        }
        
        // Set last, so that when the hybrid compound was built, the compound as a whole is
        // required while its two parts stay SHOULD_OCCUR.
        queryExpr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return queryExpr;
    }

    private static boolean isSimpleMultiWordQuery(final String query) {
        // Matches at least two word-character tokens separated by whitespace; for example, "plot
        // line" matches, while "plot" and "plot-line x" do not.
        return query.matches("^\\w+\\s[\\w\\s]*\\w$");
    }
    
    private static SearchExpression buildHybridExactPhraseExpression(
            final SearchExpression expr, final String query) {
        
        // Both alternatives become SHOULD_OCCUR: the parsed terms, and the whole text as an exact
        // phrase restricted to TITLE_SEARCH.
        expr.setBooleanOperator(BooleanSearchOperator.SHOULD_OCCUR);
        final SearchExpression exactInTitle = new ExactPhraseSearchExpression(query, BooleanSearchOperator.SHOULD_OCCUR);
        exactInTitle.addSearchField(DocumentationSearchField.TITLE_SEARCH);
        return new CompoundSearchExpression(new SearchExpression[]{expr, exactInTitle});
    }

    private boolean isProductFacetApplied() {
        for(final FacetSearchHelper<? extends Facetable> facetHelper : fFacetHelpers) {
            // A product facet counts as applied only when its helper produced an expression.
            if(facetHelper.getFacet() == DocFacet.PRODUCT && facetHelper.getExpression() != null) {
                return true;
            }
        }
        return false;
    }
}
