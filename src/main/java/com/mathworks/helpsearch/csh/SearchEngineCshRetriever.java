/*
 * Resolves context-sensitive help requests to a product and a relative target path by querying a
 * search index. All four product-topic overloads end in findTopic, which builds must-occur clauses
 * for product, map key and, when given, map file path, and returns the first hit or null. A global
 * topic takes two searches: the topic key is first matched in the topic-map key field, and that
 * hit's product and path become the product and map file of a second product lookup. Hits become
 * CshResult through an inner adapter that resolves product names via the shared documentation set,
 * and close releases the engine's index.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SimpleSearchExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CshRetriever implementation that uses a SearchEngine to do searching.
 */
public class SearchEngineCshRetriever implements CshRetriever
{
    /**
     * Used by every search here; this retriever closes its index in close().
     */
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;


    /**
     * @param config - Search configuration to use to open the search index
     * @param docSet - Documentation set to use to resolve product indices.
     */
    public SearchEngineCshRetriever(final SearchConfig config, final DocumentationSet docSet)
    {
      // The engine built from the config is owned by this retriever and released when it is
      // closed.
      this(DocSearchEngineFactory.createSearchEngine(config, docSet), docSet);
    }

    /**
     * @param engine - Search engine to use while searching.  This will
     * be used directly, and will be automatically closed when this
     * retriever is closed.
     * @param docSet - Documentation set to use to resolve product indices.
     */
    public SearchEngineCshRetriever(final SearchEngine engine, final DocumentationSet docSet)
    {
        fSearchEngine = engine;
        fDocSet = docSet;
    }

    @Override
    public CshResult findProductTopic(final DocProduct product, final String mapKey)
    {
        // A null map file means the query matches on product and map key only, with no path
        // clause.
        return findProductTopic(product, null, mapKey);
    }

    @Override
    public CshResult findProductTopic(final String productShortName, final String mapKey)
    {
        return findProductTopic(productShortName, null, mapKey);
    }

    @Override
    public CshResult findProductTopic(final DocProduct product, final String mapFile, final String mapKey)
    {
        // The short name is the value compared against the CSH product field in the index.
        return findProductTopic(product.getShortName(), mapFile, mapKey);
    }

    @Override
    public CshResult findProductTopic(final String productShortName, final String mapFile, final String mapKey)
    {
        return findTopic(productShortName, mapFile, mapKey);
    }

    @Override
    public CshResult findGlobalTopic(final String topicKey, final String mapKey)
    {
        // First search: the topic key must match a topic-map entry, whose stored product and
        // relative path drive the second search.
        final CshResult topicMapResult = findTopicMapResult(topicKey);
        if (topicMapResult != null) {
            // The topic map entry's relative path is reused as the map file, so the second query
            // has three clauses.
            return findProductTopic(topicMapResult.getProduct(), topicMapResult.getRelativePath(), mapKey);
        }
        // Reached when no topic-map entry matched or that search failed.
        return null;
    }

    @Override
    public SearchResults<CshResult> findGlobalTopicsStartingWith(final String prefix) throws SearchException
    {
        // Partial-word matching lets a prefix match longer topic-map keys.
        final SearchExpression expression = new PartialWordSearchExpression(prefix);
        expression.addSearchField(CshSearchField.TOPIC_MAP_KEY);
        expression.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        final SearchCriteria criteria = new SearchCriteria(expression);
        final SearchResultAdapter<CshResult> adapter = new CshResultAdapter();
        final ListSearchResultCollector<CshResult> collector = ListSearchResultCollector.createCollector(adapter);
        fSearchEngine.search(criteria, new SearchResultCollector[]{collector});
        // Asks for the range from zero to the collected count, so every hit is returned.
        return collector.getResults(0, collector.getNumResults());
    }

    @Override
    public void close()
    {
        try {
            // An IOException is swallowed so close never throws.
            fSearchEngine.closeIndex();
        } catch (final IOException ioe) {
            // ignore
        }
    }

    private CshResult findTopic(final String productShortName, final String mapFile, final String mapKey)
    {
        try {
            final SearchExpression expr = buildCshExpression(productShortName, mapFile, mapKey);
            final SearchCriteria criteria = new SearchCriteria(expr);
            return getCshResult(criteria);
        } catch (final SearchException se) {
            // A search failure is reported as null, the same as no match.
            return null;
        }
    }

    private static SearchExpression buildCshExpression(final String productShortName, final String mapFile,
                                                       final String mapKey)
    {
        // Asserts only run with assertions enabled; otherwise null values go on into the
        // expressions.
        assert productShortName != null : "CSH requests must include a product";
        assert mapKey != null : "CSH requests must include a map key";

        // Capacity matches the clause count: 2 without a map file, 3 with one.
        final int numExprs = (mapFile == null) ? 2 : 3;
        final List<SearchExpression> expressions = new ArrayList<SearchExpression>(numExprs);
        expressions.add(createSearchFieldExpression(CshSearchField.CSH_PRODUCT, productShortName));
        expressions.add(createSearchFieldExpression(CshSearchField.MAP_KEY, mapKey));
        if (mapFile != null) {
            final String correctedMapFile = correctMapFilePath(mapFile);
            expressions.add(createSearchFieldExpression(CshSearchField.MAP_FILE_PATH, correctedMapFile));
        }

        // Each clause is must-occur, so a hit has to match product, key and, if present, map file.
        return new CompoundSearchExpression(expressions);
    }


    // Map file paths are currently used unchanged.
    private static String correctMapFilePath(final String mapFile)
    {
        return mapFile;
    }

    private CshResult getCshResult(final SearchCriteria criteria) throws SearchException
    {
        final SearchResultAdapter<CshResult> adapter = new CshResultAdapter();
        return findSingleResult(criteria, adapter);
    }

    private <T> T findSingleResult(final SearchCriteria criteria, final SearchResultAdapter<T> adapter)
        throws SearchException
    {
        final ListSearchResultCollector<T> resultsCollector = ListSearchResultCollector.createCollector(adapter);
        fSearchEngine.search(criteria, new SearchResultCollector[]{resultsCollector});
        // Requests at most one result; if any hit exists, the first is returned, otherwise null.
        final SearchResults<T> results = resultsCollector.getResults(0, 1);
        if (results.getNumIncluded() == 1) {
            return (T) results.getResult(0);
        }
        return null;
    }

    private CshResult findTopicMapResult(final String topicKey)
    {
        // Matches against the topic-map key field that the topic map iterator fills from each
        // entry's key.
        final SearchExpression expr = createSearchFieldExpression(CshSearchField.TOPIC_MAP_KEY, topicKey);
        final SearchCriteria criteria = new SearchCriteria(expr);
        try {
            return findSingleResult(criteria, new CshResultAdapter());
        } catch (final SearchException se) {
            return null;
        }
    }

    private static SearchExpression createSearchFieldExpression(final CshSearchField field, final String searchString)
    {
        final SearchExpression expression = new SimpleSearchExpression(searchString);
        expression.addSearchField(field);
        expression.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return expression;
    }


    private class CshResultAdapter implements SearchResultAdapter<CshResult>
    {
        @Override
        public CshResult adaptResult(final SearchResult result)
        {
            // The stored product name is turned back into a DocProduct through the documentation
            // set's index-string lookup.
            final String productName = result.getFieldValue(CshSearchField.CSH_PRODUCT.getFieldName());
            final DocProduct product = fDocSet.getProductByIndexString(productName);
            final String relPath = result.getFieldValue(CshSearchField.CSH_TARGET.getFieldName());
            return new CshResult(product, relPath);
        }
    }

}
