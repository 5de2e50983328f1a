/*
 * Indexes the sample once into a temporary folder, then runs queries through DocSearcher and
 * checks hits as "short name:path", along with titles, highlights and facet lists drawn as text by
 * facets. Each test builds its searcher through search, calls doSearch before reading results or
 * facets, and calls cleanup at the end. Further tests wrap the searcher in NestedFacetsDocSearcher
 * and point a DocumentationSearchEngine at a single product's folder.
 */
package com.mathworks.helpsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.facet.FacetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Searching the sample through SearchEngineDocSearcher, alone and wrapped in
 * NestedFacetsDocSearcher.
 */
public class SearchEngineDocSearcherTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static File sIndexes;
    private static SimpleDocumentationSet sDocSet;

    @BeforeClass
    public static void indexSample() throws Exception {
        sIndexes = FOLDER.newFolder("indexes");
        sDocSet = SampleIndex.index(sIndexes);
    }

    private static DocSearcher search(String query, ProductFilter filter) throws Exception {
        // Each searcher gets its own engine, so one searcher's cleanup does not affect another's.
        final DocSearcher searcher = new SearchEngineDocSearcher(sDocSet, SampleIndex.createSearchEngine(sIndexes, sDocSet),
            new DocumentationQuery(query, sDocSet.getFormat()));
        // A null filter applies no product filter.
        if (filter != null) {
            searcher.addProductFilter(filter);
        }
        return searcher;
    }

    private static List<String> paths(DocSearcher searcher) throws Exception {
        final List<String> paths = new ArrayList<String>();
        // Only the first ten results are listed.
        for (DocumentationSearchResult result : searcher.getSearchResults(0, 10)) {
            paths.add(result.getProduct().getShortName() + ":" + result.getPath());
        }
        return paths;
    }

    /**
     * Each facet list as "TYPE[selected] id=count ...".
     */
    private static List<String> facets(List<DocFacetResults> facetResults) {
        final List<String> facets = new ArrayList<String>();
        for (DocFacetResults<?> results : facetResults) {
            final StringBuilder text = new StringBuilder(results.getFacetType().toString());
            // A selected facet shows in brackets after the type. A null result list counts as
            // empty, so a facet with no counts prints only its type, as in "TYPE".
            if (results.getSelectedFacet() != null) {
                text.append('[').append(results.getSelectedFacet().getFacetId()).append(']');
            }
            for (FacetResult<?> result : results.getResults() == null ? Collections.<FacetResult<?>>emptyList() : results.getResults()) {
                // Each count is added as " id=count", giving for example "TYPE con=2".
                text.append(' ').append(((Facetable) result.getCategory()).getFacetId()).append('=').append(result.getNumResults());
            }
            facets.add(text.toString());
        }
        return facets;
    }

    @Test
    public void twoWordsGiveRankedPagesWithHighlightsAndFacetCounts() throws Exception {
        final DocSearcher searcher = search("solver equations", null);
        try {
            searcher.doSearch();
            // Both pages match; the solver page ranks above the index page.
            assertEquals(Arrays.asList("prodb:solver.html", "prodb:index.html"), paths(searcher));
            final DocumentationSearchResult first = searcher.getSearchResults(0, 1).getResult(0);
            assertEquals("Solver", first.getTitle());
            assertEquals("How the solver works", first.getSummary());
            assertEquals(Collections.singleton(InformationType.MORE_ABOUT), first.getTypes());
            final SearchHighlight highlight = first.getHighlights().get(0);
            assertEquals("The solver keeps running until the equations hold", highlight.getHighlightText());
            final List<String> marked = new ArrayList<String>();
            // Each extent holds start and end offsets into the highlight text, so the substrings
            // give back the marked words.
            for (SearchHighlight.Extent extent : highlight.getExtents()) {
                marked.add(highlight.getHighlightText().substring(extent.getStart(), extent.getEnd()));
            }
            assertEquals(Arrays.asList("solver", "equations"), marked);
            // Both hits are of type con in prodb, so each facet has one count of 2 and none is
            // selected.
            assertEquals(Arrays.asList("TYPE con=2", "PRODUCT prodb=2"), facets(searcher.getFacetResults()));
        } finally {
            searcher.cleanup();
        }
    }

    @Test
    public void productAndTypeInTheQuerySelectFacetsAndCollectCategories() throws Exception {
        // The product: and type: terms in the query select those facets, so they print in brackets
        // with no counts, while the category facet lists its count.
        final DocSearcher searcher = search("plot product:proda type:fcn", null);
        searcher.doSearch();
        final DocumentationSearchResult plot = searcher.getSearchResults(0, 10).getResult(0);
        assertEquals(Arrays.asList("proda:ref/plot.html"), paths(searcher));
        assertEquals("Graphics", plot.getBreadCrumbs().get(0).getLabel());
        assertEquals(Arrays.asList("TYPE[fcn]", "PRODUCT[proda]", "CATEGORY graphics-1=1"), facets(searcher.getFacetResults()));
        searcher.cleanup();
    }

    @Test
    public void productFilterKeepsOutTheOtherProductAndNothingMatchesAnUnknownWord() throws Exception {
        // The filter allows only prodb, so the one remaining hit is prodb's index page.
        final DocSearcher filtered = search("product", new ProductFilter(sDocSet, Arrays.asList(sDocSet.getProductByShortName("prodb"))));
        filtered.doSearch();
        assertEquals(Arrays.asList("prodb:index.html"), paths(filtered));
        filtered.cleanup();

        final DocSearcher nothing = search("zebra", null);
        nothing.doSearch();
        assertEquals(0, nothing.getSearchResults(0, 10).getFullResultCount());
        // With no hits, only the TYPE and PRODUCT facets are listed, and neither has counts; no
        // CATEGORY facet appears.
        assertEquals(Arrays.asList("TYPE", "PRODUCT"), facets(nothing.getFacetResults()));
        nothing.cleanup();
    }

    @Test
    public void facetsWithoutTextSortByTitleAndNestCategoriesInTheProduct() throws Exception {
        // The query has only a product selector and no text words. The plot page is expected
        // before the index page, and categories are listed under the selected product in the
        // CATEGORY facet, with no PRODUCT facet.
        final DocSearcher searcher = new NestedFacetsDocSearcher(search("product:proda", null));
        searcher.doSearch();
        assertEquals(Arrays.asList("proda:ref/plot.html", "proda:index.html"), paths(searcher));
        assertEquals(Arrays.asList("TYPE fcn=1 con=1", "CATEGORY[proda] graphics-1=1"), facets(searcher.getFacetResults()));
        searcher.cleanup();
    }

    @Test
    public void theDocumentationSearchEngineSearchesOneIndexFolder() throws Exception {
        // This config points at prodb's folder only and turns locks off, so only prodb pages can
        // match.
        final DocumentationSearchEngine engine = new DocumentationSearchEngine(new SearchConfig() {
            public File getIndexDirectory() {
                return new File(sIndexes, "prodb");
            }

            public boolean getUseLocks() {
                return false;
            }
        }, sDocSet);
        final DocSearcher searcher = new SearchEngineDocSearcher(sDocSet, engine, new DocumentationQuery("solving", sDocSet.getFormat()));
        searcher.doSearch();
        assertEquals(Arrays.asList("prodb:index.html"), paths(searcher));
        searcher.cleanup();
    }

    @Test
    public void aSelectedCategoryWithoutHitsTakesItsLabelFromTheIndex() throws Exception {
        final DocSearcher searcher = search("zebra product:proda category:graphics-1", null);
        searcher.doSearch();
        // Index 2 is the CATEGORY facet, after TYPE and PRODUCT. Its label comes from the index
        // even though "zebra" matches no page.
        final DocFacetResults<?> category = searcher.getFacetResults().get(2);
        assertEquals("Graphics", ((ResultCategory) category.getSelectedFacet()).getLabel());
        assertTrue(category.getResults().isEmpty());
        searcher.cleanup();
    }
}
