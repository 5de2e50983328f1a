/*
 * Answers a release-note request by running the built search expression through the search engine
 * into a set of result collectors. When the request names a doc set item, it then runs a second
 * search on the same engine for that item's per-release descriptions and attaches them to the
 * results. A failed main search returns null, while a failed description search gives an empty
 * map.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SimpleSearchExpression;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves release notes using a search engine.
 */
public class SearchEngineReleaseNoteRetriever implements ReleaseNoteRetriever {

    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;

    public SearchEngineReleaseNoteRetriever(SearchEngine searchEngine, DocumentationSet docSet) {
        fSearchEngine = searchEngine;
        fDocSet = docSet;
    }

    @Override
    public ReleaseNoteResults getReleaseNotes(ReleaseNoteRequest request) {
        SearchExpression expr = ReleaseNoteSearchExpressionBuilder.buildSearchExpression(request);
        ReleaseNoteCollectors collectors = new ReleaseNoteCollectors(fDocSet, request);
        try {
            // The collectors are filled during the search, so toResults is only read after search
            // returns.
            fSearchEngine.search(new SearchCriteria(expr), collectors.getSearchResultCollectors());
            ReleaseNoteResults results = collectors.toResults();
            updateReleaseInfo(request, results);
            return results;
        } catch (SearchException se) {
            // Any search failure yields null rather than partial results, so callers must check
            // for null.
            return null;
        }
    }

    private void updateReleaseInfo(ReleaseNoteRequest request, ReleaseNoteResults results) {
        DocSetItem docSetItem = request.getDocSetItem();
        // Without a doc set item, the results keep whatever release descriptions they already had.
        if (docSetItem != null) {
            results.setReleaseDescriptions(getReleaseDescriptions(docSetItem));
        }
    }

    private Map<String, String> getReleaseDescriptions(DocSetItem docSetItem) {
        // The item's short name is a required term restricted to the DOC_SET_ITEM field.
        SearchExpression expression = new SimpleSearchExpression(docSetItem.getShortName(), BooleanSearchOperator.MUST_OCCUR);
        expression.addSearchField(ReleaseNoteDescriptionField.DOC_SET_ITEM);

        ListSearchResultCollector<ReleaseInfo> collector = ListSearchResultCollector.createCollector(new ReleaseInfoAdapter());
        try {
            fSearchEngine.search(new SearchCriteria(expression), new SearchResultCollector[]{collector});

            // The range runs from 0 to the collector's count, which takes every matching release
            // entry.
            SearchResults<ReleaseInfo> releases = collector.getResults(0, collector.getNumResults());
            Map<String, String> releaseMap = new HashMap<String, String>();
            for (ReleaseInfo releaseInfo : releases) {
                // The map is keyed by release, so when two entries share a release the later one
                // overwrites the earlier.
                releaseMap.put(releaseInfo.getRelease(), releaseInfo.getDescription());
            }
            return releaseMap;
        } catch (SearchException se) {
            // An empty map still gets set on the results, so a failed lookup leaves no
            // descriptions rather than failing the request.
            return Collections.emptyMap();
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the retriever closes the index of the engine that was passed to the constructor.
        fSearchEngine.closeIndex();
    }

}
