/*
 * Retrieves reference data for a ReferenceRequest by running its search expression through a
 * search engine and turning the hits into ReferenceData through ReferenceDataAdapter.
 * getReferenceData optionally adds a filter and collects every hit. toList then collapses hits
 * that share a unique id into one entry and records the other variants as its alternates. Any
 * failure is logged and yields an empty list. close shuts the engine's index, including an engine
 * the caller passed in.
 */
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
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SearchEngineReferenceStrategy implements ReferenceRetrievalStrategy
{
    private final SearchEngine fSearchEngine;
    private final SearchResultAdapter<ReferenceData> fResultAdapter;
    private final SearchExpressionFilter fFilter;

    public SearchEngineReferenceStrategy(final SearchConfig config, final DocumentationSet docSet)
    {
        this(config, docSet, null);
    }

    public SearchEngineReferenceStrategy(final SearchConfig config, final DocumentationSet docSet, final SearchExpressionFilter filter)
    {
        // Creates the engine from config and docSet, and docSet is also handed to the result
        // adapter.
        this(DocSearchEngineFactory.createSearchEngine(config, docSet), docSet, filter);
    }

    public SearchEngineReferenceStrategy(final SearchEngine engine, final DocumentationSet docSet)
    {
        this(engine, docSet, null);
    }

    public SearchEngineReferenceStrategy(final SearchEngine engine, final DocumentationSet docSet, final SearchExpressionFilter filter)
    {
        fSearchEngine = engine;
        fResultAdapter = new ReferenceDataAdapter(docSet);
        fFilter = filter;
    }

    @Override
    public List<ReferenceData> getReferenceData(final ReferenceRequest request)
    {
        try
        {
            SearchExpression expression = request.getFullSearchExpression();
            // With a null filter, the request's expression is searched unchanged.
            if (fFilter != null)
            {
                expression = fFilter.addFilterToExpression(expression);
            }
            final ReferenceSearchFieldVisitor rsv = new ReferenceSearchFieldVisitor();
            expression.accept(rsv);

            final SearchCriteria criteria = new SearchCriteria(expression);
            SearchResults <ReferenceData> results = getReferenceData(criteria);
            return toList(results);
        }
        catch (Exception ioe)
        {
            // Every exception, not only IOException, is logged at WARNING and becomes an empty
            // list, so callers cannot tell a failed lookup from one with no matches.
            Logger.getLogger(SearchEngineReferenceStrategy.class.getName()).log(
                    Level.WARNING, "Reference lookup failed", ioe);
            return Collections.emptyList();
        }
    }

    @Override
    public void close() throws IOException
    {
        fSearchEngine.closeIndex();
    }

    private SearchResults <ReferenceData> getReferenceData(final SearchCriteria criteria)
            throws IOException, SearchException {

        final ListSearchResultCollector <ReferenceData> resultsCollector =
            ListSearchResultCollector.createCollector(fResultAdapter);

        fSearchEngine.search(criteria, new SearchResultCollector[]{resultsCollector});

        // Asks for every collected hit, from 0 up to the collector's count, so no result limit is
        // applied here.
        return resultsCollector.getResults(0, resultsCollector.getNumResults());
    }

    private static List<ReferenceData> toList(final SearchResults<ReferenceData> results)
    {
        Map<String, ReferenceData> allResults
                = new LinkedHashMap<String, ReferenceData>();
        final List<ReferenceData> backwardsCompatibleRefData
                = new ArrayList<ReferenceData>();
        for (final ReferenceData data : results)
        {
            final String entityID = data.getUniqueId();
            //results without a unique id are kept as they are, for backwards compatibility
            if (entityID != null && !entityID.isEmpty())
            {
                // Keeps the variant with the smallest getIndex for each id, and on a tie the
                // strict comparison keeps the earliest. For example, with A(id x:1, index 2), then
                // B(x:1, index 0), then C with no id, the map ends as x:1 -> B.
                if (!allResults.containsKey(entityID)
                        || allResults.get(entityID).getIndex() > data.getIndex())
                {
                    allResults.put(entityID, data);
                }
            }
            else
            {
                backwardsCompatibleRefData.add(data);
            }
        }

        // The variants left out become the alternate entities of the one kept.
        for (final ReferenceData data : results)
        {
            // Hits with a null or empty id find nothing in the map and are skipped. In the
            // example, A is not the kept B, so A's entity is added to B's alternates.
            final ReferenceData kept = allResults.get(data.getUniqueId());
            if (kept != null && kept != data)
            {
                kept.addAlternateRefEntity(data.getRefEntity());
            }
        }

        // Kept results come first, in the order their ids were first seen, followed by the id-less
        // results, which gives [B, C] in the example.
        backwardsCompatibleRefData.addAll(0, allResults.values());
        return backwardsCompatibleRefData;
    }
}
