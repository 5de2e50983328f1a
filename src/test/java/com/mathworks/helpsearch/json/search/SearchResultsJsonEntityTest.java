/*
 * Indexes the sample once per class into a temporary folder, then runs real searches against it.
 * Their answers become the JSON entities for results, page data, no results, spell check and
 * highlight expansion. Each entity's text is read back with HelpJsonParser into maps and lists,
 * which get and num walk by key and index. STRINGS and MESSAGES return text that shows its source,
 * so each value in the JSON reveals which hook built it. indexSample must run before search, which
 * opens a new engine per call and cleans up its searcher in a finally block.
 */
package com.mathworks.helpsearch.json.search;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.DocSearcher;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchResult;
import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.NestedFacetsDocSearcher;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.SearchEngineDocSearcher;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.highlightexpand.HighlightExpandSearcher;
import com.mathworks.helpsearch.json.HelpJsonParser;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.helpsearch.spellcheck.SearchSpellCheckRequest;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSpellCheck;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Results, no-results and spell-check answers of real searches of the sample as JSON, read
 * back with HelpJsonParser.
 */
public class SearchResultsJsonEntityTest {
    /**
     * As a class rule, the folder lives across all tests of the class, so the index built once
     * serves every test.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Both fields are set by indexSample before any test runs and are only read afterwards.
     */
    private static File sIndexes;
    private static SimpleDocumentationSet sDocSet;

    /**
     * The caller's strings: labels name the facet ids, help locations are URL paths.
     */
    private static final SearchJsonStrings STRINGS = new SearchJsonStrings() {
        // For the type facet this gives By type, the header the results test expects at facets 0.
        public String getFacetHeaderLabel(DocFacet docFacet) {
            return "By " + docFacet.getFacetPrefix();
        }

        public String getFacetLabel(Facetable docFacet) {
            return "Label " + docFacet.getFacetId();
        }

        // Start 1, end 2 and count 2 give 1-2 of 2, the summary text of the two-result search.
        public String getResultPageText(int startPos, int endPos, int fullResultCount) {
            return startPos + "-" + endPos + " of " + fullResultCount;
        }

        // Builds the location as a URL path under /help; the prodb result's product becomes
        // /help/prodb.
        public String getHelpLocationString(HelpLocation location) {
            return location.buildHelpPath("/help", new UrlStringHelpPathBuilder());
        }

        public String getDocumentationString() {
            return "Documentation";
        }

        public String getExamplesString() {
            return "Examples";
        }

        public String getSearchTextDesc(String searchText) {
            return "Results for " + searchText;
        }

        public String getRequiredProductsLabel() {
            return "Requires ";
        }
    };

    private static final SearchMessages MESSAGES = new SearchMessages() {
        // Wrapping the key in brackets shows which message key an entity asked for, such as
        // [search.results.did_you_mean].
        public String getMessage(String key) {
            return "[" + key + "]";
        }

        public String getNoResultsMessage(String searchText) {
            return "Nothing found for " + searchText;
        }

        public String getNoResultsSuggestionsHeader() {
            return "Try:";
        }

        public Collection<String> getNoResultsSuggestions() {
            return Arrays.asList("fewer words", "other words");
        }
    };

    @BeforeClass
    public static void indexSample() throws Exception {
        sIndexes = FOLDER.newFolder("indexes");
        sDocSet = SampleIndex.index(sIndexes);
    }

    /**
     * Searches the text (through NestedFacetsDocSearcher when nested) and answers its request, with
     * the word groups of the text collected while indexing.
     */
    private static SearchJsonRequest search(String text, boolean nested) throws Exception {
        // Facet terms such as product:proda stay inside the text handed to the query, which is
        // built in the doc set's format.
        final DocumentationQuery query = new DocumentationQuery(text, sDocSet.getFormat());
        final SearchEngine engine = SampleIndex.createSearchEngine(sIndexes, sDocSet);
        final DocSearcher plain = new SearchEngineDocSearcher(sDocSet, engine, query);
        // The nested searcher wraps the plain one, so both share one engine and one query.
        final DocSearcher searcher = nested ? new NestedFacetsDocSearcher(plain) : plain;
        try {
            searcher.doSearch();
            // A zero-length page is fetched only to read the full result count, which is passed to
            // the spell check.
            final int count = searcher.getSearchResults(0, 0).getFullResultCount();
            final SearchSpellCheck spellCheck = new SearchSpellCheckRequest(sDocSet, query, engine).doSpellCheck(count, false);
            final List<Set<String>> groups = HighlightExpandSearcher.getHighlightExpandList(text, engine);
            // The request gets the first ten results, all facet results, the spell check, the word
            // groups and STRINGS for every label.
            return new SearchJsonRequest(query, searcher.getSearchResults(0, 10), searcher.getFacetResults(), spellCheck, groups, STRINGS);
        } finally {
            // Cleanup runs even when a step in the try block throws.
            searcher.cleanup();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(JsonEntity entity) {
        // The entity is written to text and parsed back, so assertions see exactly what a reader
        // of the JSON gets. The top value must be an object for the cast to hold.
        return (Map<String, Object>) new HelpJsonParser(entity.getJsonString()).parse().toObject();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object json, Object... path) {
        // Integer steps index into a list; any other step looks up a map key. For example,
        // get(json, "results", 0, "title") reads the first result's title. A missing key yields
        // null, and any further step past that null throws NullPointerException.
        Object value = json;
        for (Object step : path) {
            value = step instanceof Integer ? ((List<Object>) value).get((Integer) step) : ((Map<String, Object>) value).get(step);
        }
        return (T) value;
    }

    private static int num(Object json, Object... path) {
        // Going through Number.intValue lets the values compare with int literals, whatever
        // numeric type the parser produced.
        return ((Number) get(json, path)).intValue();
    }

    @Test
    public void resultsWithHighlightsFacetsAndPageData() throws Exception {
        // This search gives two results, both counted under prodb, and selects no facet.
        final Map<String, Object> json = parse(new SearchResultsJsonEntity(search("solver equations", false)));
        assertEquals("success", json.get("responsetype"));
        assertEquals("solver equations", json.get("searchstring"));
        final Map<String, Object> first = get(json, "results", 0);
        assertEquals("Solver", first.get("title"));
        assertEquals("solver.html", first.get("path"));
        assertEquals("/help/prodb", first.get("product"));
        assertEquals("How the solver works", get(first, "summary", "text"));
        assertEquals("The solver keeps running until the equations hold", get(first, "highlights", 0, "text"));
        // In the text "The solver keeps…", solver starts after the four characters of "The " at 4
        // and ends at 10, which is 4 plus its six letters.
        assertEquals(Arrays.asList(4, 10), Arrays.asList(num(first, "highlights", 0, "extents", 0, "start"), num(first, "highlights", 0, "extents", 0, "end")));
        assertEquals(Arrays.asList("con"), first.get("type"));
        assertEquals("Label con", get(first, "typeLabels", "con"));
        assertEquals("Product prodb", get(first, "breadcrumbs", 0, 0, "label"));
        assertEquals("index.html", get(json, "results", 1, "path"));

        assertEquals("type", get(json, "facets", 0, "field"));
        assertEquals("By type", get(json, "facets", 0, "header"));
        // Facet counts come out as strings, not numbers.
        assertEquals("2", get(json, "facets", 0, "refinablefacets", 0, "facetcount"));
        assertEquals("prodb", get(json, "facets", 1, "refinablefacets", 0, "facetid"));
        assertEquals("2", get(json, "facets", 1, "refinablefacets", 0, "facetcount"));
        assertEquals("prodb", get(json, "facets", 1, "refinablefacets", 0, "faceturlquery", "product"));
        assertEquals("solver equations", get(json, "facets", 1, "refinablefacets", 0, "faceturlquery", "searchtext"));
        // Nothing in the query selects a facet, so the list of selected facet labels is empty.
        assertEquals(Collections.emptyList(), json.get("facetlabels"));

        assertEquals("1-2 of 2", get(json, "pagedata", "summarydata", "summarytext"));
        // Two results fit on one page, so the page count, the selected page and both ends of the
        // page range are all 1.
        assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(num(json, "pagedata", "footerdata", "numpages"),
            num(json, "pagedata", "footerdata", "selectedpage"), num(json, "pagedata", "footerdata", "startrange"),
            num(json, "pagedata", "footerdata", "endrange")));
        assertEquals("Results for solver equations", get(json, "pagedata", "searchtext"));
    }

    @Test
    public void pageDataListsTenPagesAroundTheSelectedPage() throws Exception {
        // Start 120 of 250 results shows 121-130, so pages hold ten results. That gives 25 pages,
        // selected page 120/10+1 = 13, and a ten-page range from 13-5 = 8 to 8+9 = 17.
        final Map<String, Object> middle = parse(new PageDataJsonEntity(
            new SearchResults<DocumentationSearchResult>(120, Collections.<DocumentationSearchResult>emptyList(), 250), "plot", "plot", STRINGS));
        assertEquals("121-130 of 250", get(middle, "footerdata", "summarytext"));
        assertEquals(Arrays.asList(25, 13, 8, 17), Arrays.asList(num(middle, "footerdata", "numpages"),
            num(middle, "footerdata", "selectedpage"), num(middle, "footerdata", "startrange"), num(middle, "footerdata", "endrange")));
        // At start 240 of 245 the selected page is the last one, 25. The ten-page range therefore
        // ends there and runs from 16 to 25.
        final Map<String, Object> last = parse(new PageDataJsonEntity(
            new SearchResults<DocumentationSearchResult>(240, Collections.<DocumentationSearchResult>emptyList(), 245), "plot", "plot", STRINGS));
        assertEquals(Arrays.asList(25, 16, 25), Arrays.asList(num(last, "footerdata", "selectedpage"),
            num(last, "footerdata", "startrange"), num(last, "footerdata", "endrange")));
    }

    @Test
    public void selectedFacetsAreLabelledAndClickingOneRemovesIt() throws Exception {
        // Both selected facets are written into the search text itself.
        final Map<String, Object> json = parse(new SearchResultsJsonEntity(search("plot product:proda type:fcn", false)));
        // Selected facets are listed in facetlabels with their value and the caller's label, type
        // first and then product.
        assertEquals("fcn", get(json, "facetlabels", 0, "value"));
        assertEquals("Label fcn", get(json, "facetlabels", 0, "label"));
        assertEquals("product", get(json, "facetlabels", 1, "field"));
        final Map<String, Object> type = get(json, "facets", 0, "selectedfacet");
        assertEquals("fcn", type.get("facetid"));
        // The selected type facet's URL query drops type and keeps product, so following it
        // removes only that facet.
        assertEquals(null, get(type, "faceturlquery", "type"));
        assertEquals("proda", get(type, "faceturlquery", "product"));
        // Facet 2 is the category facet, and graphics-1 can refine the search to it.
        assertEquals("graphics-1", get(json, "facets", 2, "refinablefacets", 0, "facetid"));
        assertEquals("graphics-1", get(json, "facets", 2, "refinablefacets", 0, "faceturlquery", "category"));

        // With the nested searcher, the selected product facet carries its own refinable facets;
        // graphics-1 counts one result inside proda.
        final Map<String, Object> nested = get(parse(new SearchResultsJsonEntity(search("plot product:proda", true))), "facets", 1, "selectedfacet");
        assertEquals("proda", nested.get("facetid"));
        assertEquals("graphics-1", get(nested, "refinablefacets", 0, "facetid"));
        assertEquals("1", get(nested, "refinablefacets", 0, "facetcount"));
    }

    @Test
    public void noResultsAnswerWithTheCallersMessages() throws Exception {
        // No search runs here; the entity is built from the messages and the query alone.
        final Map<String, Object> json = parse(new NoResultsJsonEntity(MESSAGES, new DocumentationQuery("zebra product:proda", sDocSet.getFormat())));
        assertEquals("noresults", json.get("responsetype"));
        assertEquals("zebra product:proda", json.get("searchstring"));
        // The message gets the text without its product:proda facet, while searchstring keeps the
        // whole text.
        assertEquals("Nothing found for zebra", json.get("message"));
        assertEquals("Try:", json.get("suggestionsheader"));
        assertEquals(Arrays.asList("fewer words", "other words"), json.get("suggestions"));
    }

    @Test
    public void spellCheckAnswerEscapesTheQueryAndGivesTheCorrectionWithItsCount() throws Exception {
        // solvr finds nothing, and the spell check proposes solver, which finds 2 results.
        final Map<String, Object> json = parse(new SpellCheckResultJsonEntity(MESSAGES, search("solvr", false)));
        assertEquals("solvr", json.get("searchtext"));
        assertEquals("solver", json.get("spellcheck"));
        assertEquals(0, num(json, "originalresultcount"));
        assertEquals(2, num(json, "spellcheckresultcount"));
        assertEquals("[search.results.did_you_mean]", json.get("didyoumeanmessage"));
        // A hand-made spell check with markup in its text shows that searchtext is HTML-escaped;
        // the entity is built with null messages here.
        final SearchSpellCheck tagged = new SearchSpellCheck("<b>solvr</b>", 0);
        assertEquals("&lt;b&gt;solvr&lt;/b&gt;", get(parse(new SpellCheckResultJsonEntity(null, tagged)), "searchtext"));
    }

    @Test
    public void highlightExpansionGroupsTheWordsOfTheSearchText() throws Exception {
        final Map<String, Object> json = parse(new HighlightExpandJsonEntity(search("Solver equations", false)));
        // Each word of the text, lower-cased, is a key whose value lists its word forms. Sets are
        // compared so the order of the forms does not matter.
        assertEquals(new HashSet<Object>(Arrays.asList("solve", "solver", "solving")), new HashSet<Object>(get(json, "solver")));
        assertEquals(new HashSet<Object>(Arrays.asList("equation", "equations")), new HashSet<Object>(get(json, "equations")));
    }
}
