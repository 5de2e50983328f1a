/*
 * Indexes the sample documentation once, then asks SearchSpellCheckRequest for a corrected query
 * and checks when it is offered. Each check opens its own engine and closes it in a finally block.
 * The cases vary the original query's result count, whether a suggestion was already provided, and
 * whether the query carries a product facet.
 */
package com.mathworks.helpsearch.spellcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchSpellCheck;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A corrected query with its own result count, offered under the rule of the request.
 */
public class SearchSpellCheckRequestTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static File sIndexes;
    private static SimpleDocumentationSet sDocSet;

    @BeforeClass
    public static void indexSample() throws Exception {
        sIndexes = FOLDER.newFolder("indexes");
        sDocSet = SampleIndex.index(sIndexes);
    }

    /**
     * numResults is the original query's result count, and alreadyProvided is true when a
     * suggestion has already been given.
     */
    private static SearchSpellCheck spellCheck(String query, int numResults, boolean alreadyProvided) throws Exception {
        final SearchEngine engine = SampleIndex.createSearchEngine(sIndexes, sDocSet);
        try {
            return new SearchSpellCheckRequest(sDocSet, new DocumentationQuery(query, sDocSet.getFormat()), engine)
                .doSpellCheck(numResults, alreadyProvided);
        } finally {
            engine.closeIndex();
        }
    }

    @Test
    public void aMisspelledWordGetsACorrectedQueryWithItsCount() throws Exception {
        // "solvr" with no results is corrected to "solver", and the count is the result count of
        // the corrected query.
        final SearchSpellCheck spellCheck = spellCheck("solvr", 0, false);
        assertEquals("solver", spellCheck.getSpellCheck());
        assertEquals(2, spellCheck.getSpellCheckResultsCount());
    }

    @Test
    public void noSuggestionWhenAlreadyGivenOrWhenTheQueryFindsMoreOrHasFacetsAndResults() throws Exception {
        // Once a suggestion has been provided, none is offered again.
        assertNull(spellCheck("solvr", 0, true).getSpellCheck());
        // 6 results against the suggestion's 2: neither few enough nor rare enough.
        assertNull(spellCheck("solvr", 6, false).getSpellCheck());
        // With the product facet the query gets no suggestion when it has one result, but gets one
        // when it has none.
        assertNull(spellCheck("solvr product:prodb", 1, false).getSpellCheck());
        assertEquals("solver", spellCheck("solvr product:prodb", 0, false).getSpellCheck());
    }
}
