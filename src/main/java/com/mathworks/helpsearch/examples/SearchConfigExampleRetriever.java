/*
 * Runs an example request against a search engine created fresh from the configuration and doc set
 * for each call. The work is delegated to SearchEngineExampleRetriever. A small AutoCloseable
 * wrapper lets try-with-resources close the engine's index once the pages are built, including
 * when the search throws.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchEngine;

import java.util.List;

public class SearchConfigExampleRetriever implements ExampleRetriever<List<ExamplePage>> {
    private final SearchConfig fSearchConfig;
    private final DocumentationSet fDocSet;

    public SearchConfigExampleRetriever(final SearchConfig searchConfig, final DocumentationSet docSet) {
        fSearchConfig = searchConfig;
        fDocSet = docSet;
    }

    public List<ExamplePage> getExamples(final ExampleRequest request) throws Exception {
        // The pages are fully built before close() runs, so the returned list does not depend on
        // the open index.
        try (CloseableSearchEngineBuilder engineBuilder = createSearchEngine()) {

            final SearchEngine searchEngine = engineBuilder.getSearchEngine();
            return new SearchEngineExampleRetriever(searchEngine, fDocSet).getExamples(request);
        }
    }

    private CloseableSearchEngineBuilder createSearchEngine() {
        final SearchEngine searchEngine = DocSearchEngineFactory.createSearchEngine(fSearchConfig, fDocSet);
        return new CloseableSearchEngineBuilder(searchEngine);
    }

    /**
     * Adapts a SearchEngine to AutoCloseable so that closing the index fits try-with-resources.
     */
    private static class CloseableSearchEngineBuilder implements AutoCloseable {
        private final SearchEngine iSearchEngine;

        private CloseableSearchEngineBuilder(final SearchEngine searchEngine) {
            iSearchEngine = searchEngine;
        }

        /**
         * Any exception from closeIndex propagates out of getExamples, and it is added as
         * suppressed if the search already failed.
         */
        public void close() throws Exception {
            iSearchEngine.closeIndex();
        }

        private SearchEngine getSearchEngine() {
            return iSearchEngine;
        }
    }
}
