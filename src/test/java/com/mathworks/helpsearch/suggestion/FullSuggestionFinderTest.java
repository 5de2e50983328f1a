/*
 * Indexes the sample documentation once and builds a suggestion provider over the title search
 * field, which is shared by all tests and cleaned up after them. FullSuggestionFinder returns
 * page-title suggestions grouped by information type, plus word completions for partial text.
 * Pages are flattened to "product:path title" strings per type, so the tests compare whole ordered
 * lists.
 */
package com.mathworks.helpsearch.suggestion;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Page-title suggestions per information type and word completions for partial text.
 */
public class FullSuggestionFinderTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Set in indexSample and released in closeIndex; the engine it holds stays open across tests.
     */
    private static DocumentationSuggestionProvider sProvider;

    @BeforeClass
    public static void indexSample() throws Exception {
        final File indexes = FOLDER.newFolder("indexes");
        final SimpleDocumentationSet docSet = SampleIndex.index(indexes);
        sProvider = new SearchEngineSuggestionProvider(SampleIndex.createSearchEngine(indexes, docSet),
            DocumentationSearchField.TITLE_SEARCH, docSet);
    }

    @AfterClass
    public static void closeIndex() throws Exception {
        sProvider.cleanup();
    }

    private static FullSuggestionFinder finder(String text) {
        // Asks for the two information types FUNCTIONS and MORE_ABOUT, with 5 as the last
        // argument.
        return new FullSuggestionFinder(sProvider, Arrays.asList(InformationType.FUNCTIONS, InformationType.MORE_ABOUT), text, 5);
    }

    private static Map<InformationType, List<String>> pages(String text) throws Exception {
        final Map<InformationType, List<String>> pages = new LinkedHashMap<InformationType, List<String>>();
        // Each entry maps an information type to the page results for that type, and each page
        // becomes one "product:path title" string.
        for (Map.Entry<InformationType, SearchResults<PageSuggestion>> entry : finder(text).getPageSuggestions().entrySet()) {
            final List<String> titles = new ArrayList<String>();
            for (PageSuggestion page : entry.getValue()) {
                titles.add(page.getProduct().getShortName() + ":" + page.getPath() + " " + page.getTitle());
            }
            pages.put(entry.getKey(), titles);
        }
        return pages;
    }

    @Test
    public void partialWordSuggestsPagesByTypeAndCompletesTheWord() throws Exception {
        final Map<InformationType, List<String>> expected = new LinkedHashMap<InformationType, List<String>>();
        expected.put(InformationType.FUNCTIONS, Arrays.asList("proda:ref/plot.html plot"));
        expected.put(InformationType.MORE_ABOUT, Arrays.asList("proda:index.html Product A"));
        // "plo" finds the plot function page and the "Product A" page, each under its own
        // information type.
        assertEquals(expected, pages("plo"));
        // The partial word is completed to "plot".
        assertEquals(Arrays.asList("plot"), finder("plo").getWordSuggestions().getSuggestions());
    }

    @Test
    public void titlesStartingWithTheFirstWordComeFirstAndEveryWordIsRequired() throws Exception {
        // "Solver" comes before "Product B", so a title that starts with the first word ranks
        // first.
        assertEquals(Arrays.asList("prodb:solver.html Solver", "prodb:index.html Product B"), pages("sol").get(InformationType.MORE_ABOUT));
        // No function page title contains both words, so the list is empty: every word must match.
        assertEquals(Arrays.asList(), pages("plot sol").get(InformationType.FUNCTIONS));
    }
}
