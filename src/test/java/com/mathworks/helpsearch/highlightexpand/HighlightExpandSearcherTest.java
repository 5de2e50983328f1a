/*
 * Reuses the sample index built by SearchEngineReleaseNoteRetrieverTest and checks the groups of
 * stems and synonyms that HighlightExpandSearcher returns for a query's words. The second test
 * fills a StemSynonymMappingCollection by hand to show that a pair linking two groups merges them
 * into one.
 */
package com.mathworks.helpsearch.highlightexpand;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.releasenotes.SearchEngineReleaseNoteRetrieverTest;
import com.mathworks.search.SearchEngine;

import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The word groups collected while the sample product is indexed, looked up for
 * a query's words.
 */
public class HighlightExpandSearcherTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static IndexerConfig sConfig;

    @BeforeClass
    public static void indexSample() throws Exception {
        sConfig = SearchEngineReleaseNoteRetrieverTest.indexSample(FOLDER.newFolder("indexes"));
    }

    /**
     * Opens a fresh search engine for each query and closes its index in finally, so no engine
     * outlives a call.
     */
    private static List<Set<String>> expand(String text) throws Exception {
        final SearchEngine engine = DocSearchEngineFactory.createSearchEngine(sConfig, SearchEngineReleaseNoteRetrieverTest.DOC_SET);
        try {
            return HighlightExpandSearcher.getHighlightExpandList(text, engine);
        } finally {
            engine.closeIndex();
        }
    }

    @Test
    public void groupsOfStemsAndSynonymsCollectedWhileIndexing() throws Exception {
        // A single word expands to its whole group, and "Quick" shows that matching ignores case.
        assertEquals("[[plot, plots, plotting]]", expand("plotting").toString());
        assertEquals("[[fast, faster, quick]]", expand("Quick").toString());
        assertEquals("[[error, errors], [plot, plots, plotting]]", expand("plot errors").toString());
        // A word with no group gives an empty list. The quoted phrase "plot errors" also gives
        // none, while the same words in parentheses give both groups, in the order error, then
        // plot.
        assertEquals("[]", expand("data").toString());
        assertEquals("[[plot, plots, plotting]]", expand("\"plots plotting\"").toString());
        assertEquals("[]", expand("\"plot errors\"").toString());
        assertEquals("[[error, errors], [plot, plots, plotting]]", expand("(plot errors)").toString());
    }

    @Test
    public void aPairJoiningTwoGroupsMergesThem() {
        final MwStemSynonymCollector.StemSynonymMappingCollection mapping = new MwStemSynonymCollector.StemSynonymMappingCollection();
        mapping.addStemSynonymTerms("plots", "plot");
        mapping.addStemSynonymTerms("quick", "fast");
        mapping.addStemSynonymTerms("plotting", "plot");
        // This pair links {fast, quick} with {plot, plots, plotting}, so the five terms end up in
        // one group.
        mapping.addStemSynonymTerms("fast", "plots");
        assertEquals("[[fast, plot, plots, plotting, quick]]", mapping.getAllValues().toString());
    }
}
