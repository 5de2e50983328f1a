/*
 * Gathers, in one search pass, what a release-note query yields: the matching notes in index
 * order, hit counts per category, and how many hits are flagged as compatibility or feature notes.
 * getSearchResultCollectors hands the four collectors to the search so each can receive the hits,
 * and toResults is called afterwards to copy their state into a ReleaseNoteResults tied to the
 * request.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.facet.FacetFilter;
import com.mathworks.search.facet.FacetResultCollector;
import com.mathworks.search.facet.SimpleFacetResultCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReleaseNoteCollectors {
    private final ReleaseNoteRequest fRequest;

    private final ListSearchResultCollector<ReleaseNote> fReleaseNoteCollector;
    private final FacetResultCollector<String> fCategoryCollector;
    private final CountingCollector fCompatibilityCollector;
    private final CountingCollector fFeatureCollector;

    ReleaseNoteCollectors(final DocumentationSet docSet, final ReleaseNoteRequest request) {
        fRequest = request;
        // Hits become ReleaseNote objects for this doc set and are ordered by their stored INDEX
        // value.
        fReleaseNoteCollector = ListSearchResultCollector.createCollector(new ReleaseNoteResultAdapter(docSet),
                                                                          new IndexOrderComparator());

        final FacetFilter<String> categoryFilter = new ReleaseNoteFacetFilter(ReleaseNoteAttribute.CATEGORY);
        fCategoryCollector = (FacetResultCollector) SimpleFacetResultCollector.createCollector(categoryFilter);

        fCompatibilityCollector = new CountingCollector(ReleaseNoteAttribute.COMPATIBILITY);

        fFeatureCollector = new CountingCollector(ReleaseNoteAttribute.FEATURE);
    }

    /**
     * Counts hits whose field holds exactly "1"; a missing field or any other value, such as "0",
     * is not counted, and the count is never reset.
     */
    private static class CountingCollector implements SearchResultCollector {
        private final String iFieldName;
        private int iCount = 0;

        private CountingCollector(final ReleaseNoteAttribute attribute) {
            iFieldName = attribute.getFieldName();
        }

        public void examineResult(final SearchResult result) throws SearchException {
            final String value = result.getFieldValue(iFieldName);
            if (value != null && value.equals("1")) {
                iCount++;
            }
        }

        public void resultsComplete() {
            //Not used.
        }

        private int getCount() {
            return iCount;
        }
    }

    private static class IndexOrderComparator implements Comparator<SearchResult> {

        @Override
        public int compare(final SearchResult o1, final SearchResult o2) {
            // Numeric compare, so index 10 follows 9 rather than 1 as it would in a string
            // compare; a missing or non-numeric index makes parseInt throw.
            final Integer index1 = Integer.parseInt(o1.getFieldValue(ReleaseNoteAttribute.INDEX.getFieldName()));
            final Integer index2 = Integer.parseInt(o2.getFieldValue(ReleaseNoteAttribute.INDEX.getFieldName()));
            return index1.compareTo(index2);
        }
    }

    SearchResultCollector[] getSearchResultCollectors() {
        // The same instances are returned on every call, so running two searches with them adds
        // both sets of hits into one result.
        return new SearchResultCollector[] { fReleaseNoteCollector,
                                             fCategoryCollector,
                                             fCompatibilityCollector,
                                             fFeatureCollector };
    }

    ReleaseNoteResults toResults() {
        // Each call builds a fresh results object from the collectors' current state.
        final ReleaseNoteResults results = new ReleaseNoteResults(fRequest);
        results.setReleaseNotes(getFoundReleaseNotes());
        results.setCategoryResults(fCategoryCollector.getResults());
        results.setNumFeatures(fFeatureCollector.getCount());
        results.setNumCompatibilities(fCompatibilityCollector.getCount());
        return results;
    }

    private List<ReleaseNote> getFoundReleaseNotes() {
        try {
            final int num = fReleaseNoteCollector.getNumResults();
            // Reads the full range from 0 to the hit count; a SearchException gives an empty list
            // rather than a partial one.
            final SearchResults<ReleaseNote> results = fReleaseNoteCollector.getResults(0, num);
            final List<ReleaseNote> notes = new ArrayList<ReleaseNote>(num);
            for (final ReleaseNote result : results) {
                notes.add(result);
            }
            return notes;
        } catch (final SearchException se) {
            return Collections.emptyList();
        }
    }

    private static class ReleaseNoteFacetFilter implements FacetFilter<String> {
        private final String fFieldName;

        protected ReleaseNoteFacetFilter(final ReleaseNoteAttribute field) {
            fFieldName = field.getFieldName();
        }

        public Collection<String> determineFacet(final SearchResult result) {
            // Each hit falls into exactly one facet, its CATEGORY value; if getFieldValue returns
            // null, the list holds a single null entry.
            return Arrays.asList(result.getFieldValue(fFieldName));
        }
    }
}
