package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A reference retrieval strategy that uses a {@link SearchEngine} and the reference flag to return
 * reference data.
 */
public class SearchEngineReferenceStrategy implements ReferenceRetrievalStrategy {

    private final SearchEngine fSearchEngine;
    private final SearchResultAdapter<Collection<ReferenceData>> fResultAdapter;
    private final SearchExpressionFilter fFilter;

    /**
     * Constructor.
     * 
     * @param config configuration for the search engine to retrieve reference data from
     * @param docSet full documentation set to have data for
     */
    public SearchEngineReferenceStrategy(
            final SearchConfig config,
            final DocumentationSet docSet) {
        this(config, docSet, null);
    }

    /**
     * Constructor that allows a filter to be applied to all searches.
     * 
     * @param config configuration for the search engine to retrieve reference data from
     * @param docSet full documentation set to have data for
     * @param filter a filter to be applied to all queries (may be null)
     */
    public SearchEngineReferenceStrategy(
            final SearchConfig config,
            final DocumentationSet docSet,
            final SearchExpressionFilter filter) {
        // This overload builds its own engine from the configuration for the given documentation
        // set.
        this(DocSearchEngineFactory.createSearchEngine(config, docSet), docSet, filter);
    }

    /**
     * Constructor for a pre-constructed engine. Note that the results of this engine may be
     * manipulated while the strategy is being used.
     * 
     * @param engine the search engine to use
     * @param docSet the full documentation set to have data for
     */
    public SearchEngineReferenceStrategy(final SearchEngine engine, final DocumentationSet docSet) {
        this(engine, docSet, null);
    }

    /**
     * Constructor for a pre-constructed engine and filter. Note that the results of this engine may
     * be manipulated while the strategy is being used.
     * 
     * @param engine the search engine to use
     * @param docSet the full documentation set to have data for
     * @param filter a filter to be applied to all queries. May be null.
     */
    public SearchEngineReferenceStrategy(
            final SearchEngine engine,
            final DocumentationSet docSet,
            final SearchExpressionFilter filter) {
        fSearchEngine = engine;
        // Each hit is converted into reference data relative to this documentation set.
        fResultAdapter = new ReferenceDataAdapter(docSet);
        fFilter = filter;
    }

    /**
     * Retrieves the reference data matching the specified request using the the search engine and
     * search expressions.
     * 
     * @param request the request for data
     * @return a list of the documents that match the request.
     */
    @Override
    public List<ReferenceData> getReferenceData(final ReferenceRequest request) {
        // Every exception, checked or runtime, ends in an empty list. Callers cannot tell a failed
        // search from one with no matches.
        try {
            SearchExpression expression = request.getFullSearchExpression();
            if (fFilter != null) {
                // The filter wraps the complete expression, including the refpage, product and
                // type restrictions.
                expression = fFilter.addFilterToExpression(expression);
            }
            final SearchCriteria criteria = new SearchCriteria(expression);
            final SearchResults<Collection<ReferenceData>> results = getReferenceData(criteria);
            return toList(results);
        } catch (final Exception ioe) {
            return Collections.emptyList();
        }
    }

    @Override
    public void close() throws IOException {
        // This closes the engine's index even when the engine was passed in by the caller.
        fSearchEngine.closeIndex();
    }

    private SearchResults<Collection<ReferenceData>> getReferenceData(
            final SearchCriteria criteria) throws IOException, SearchException {
        // The collector is created without a comparator; the request's result comparator is not
        // used in this method.
        final ListSearchResultCollector<Collection<ReferenceData>> resultsCollector = ListSearchResultCollector
                .<Collection<ReferenceData>> createCollector(fResultAdapter);
        fSearchEngine.search(criteria, new SearchResultCollector[] { resultsCollector });
        // Fetches every collected result, from index 0 through the full count.
        return resultsCollector.getResults(0, resultsCollector.getNumResults());
    }

    private static List<ReferenceData> toList(final SearchResults<Collection<ReferenceData>> results) {
        // The capacity is sized by the number of hits. Each hit can expand to several entries, so
        // the list may grow past it.
        final List<ReferenceData> resultsList = new ArrayList<ReferenceData>(results.getNumIncluded());
        for (final Collection<ReferenceData> data : results) {
            resultsList.addAll(data);
        }
        return resultsList;
    }

    private static class ReferenceDataAdapter implements SearchResultAdapter<Collection<ReferenceData>> {

        private final DocumentationSet iDocSet;

        private ReferenceDataAdapter(final DocumentationSet docSet) {
            iDocSet = docSet;
        }

        @Override
        public Collection<ReferenceData> adaptResult(final SearchResult searchResult) {
            // One search hit can map to a collection holding several reference entries.
            return ReferenceData.fromSearchResult(iDocSet, searchResult);
        }
    }
}
