package com.mathworks.helpsearch;

import com.mathworks.helpsearch.analysis.IndexMetaSearchField;
import com.mathworks.helpsearch.analysis.StemmerType;
import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneSearchEngine;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.lucene.analysis.Analyzer;

public class DocSearchEngineFactory {
    /**
     * Returns null instead of an engine while the index directory holds a lock file, so callers
     * must check for null.
     */
    public static SearchEngine createSearchEngine(SearchConfig config, DocumentationSet docSet) {
        SearchDirectory directory = new SearchDirectory(config);
        if (directory.isLocked()) {
            return null;
        }

        final List<IndexLocation> locations = new ArrayList<IndexLocation>();
        for (final File indexDir : config.getIndexDirectories()) {
            locations.add(new FileSystemIndexLocation(indexDir, false));
        }
        // Only body, search title and summary are searched.
        final Collection<DocumentationSearchField> fields =
                EnumSet.of(DocumentationSearchField.BODY, DocumentationSearchField.TITLE_SEARCH,
                           DocumentationSearchField.SUMMARY);
        // This is the search-side analyzer; indexing uses the same chain over the index analyzer
        // for the same language.
        final IndexLocation[] locationArray = locations.toArray(new IndexLocation[locations.size()]);
        final Analyzer docCenterAnalyzer = createSearchAnalyzer(config, docSet, locationArray);

        return new LuceneSearchEngine(docCenterAnalyzer, fields, locationArray);
    }

    /**
     * The doc-center analysis over the search analyzer of the doc set's language, with the stemmer
     * the indexes were written with.
     */
    static Analyzer createSearchAnalyzer(final SearchConfig config, final DocumentationSet docSet,
                                         final IndexLocation[] locations) {
        final SearchLanguage language = docSet.getLanguage().getSearchLanguage();
        return IndexUtils.createDocCenterAnalyzer(new MWAnalyzer(language).getSearchAnalyzer(),
                language, config, getStemmerType(locations, language));
    }

    /**
     * The stemmer named by the first metadata document of the indexes; no stemmer when there is
     * none or the indexes cannot be read.
     */
    private static StemmerType getStemmerType(final IndexLocation[] locations, final SearchLanguage language) {
        final SearchExpression metadataExpr = new PartialWordSearchExpression(StemmerType.META_STEMMER_TAG + "=");
        metadataExpr.addSearchField(IndexMetaSearchField.METADATA);
        final ListSearchResultCollector<String> collector = ListSearchResultCollector.createCollector(
                result -> result.getFieldValue(IndexMetaSearchField.METADATA.getFieldName()));
        final SearchEngine engine = new LuceneSearchEngine(new MWAnalyzer(language).getSearchAnalyzer(),
                EnumSet.of(IndexMetaSearchField.METADATA), locations);
        try {
            engine.search(new SearchCriteria(metadataExpr), collector);
            for (final String metadata : collector.getResults(0, collector.getNumResults())) {
                final Properties properties = new Properties();
                properties.load(new StringReader(metadata));
                return StemmerType.valueOf(properties.getProperty(StemmerType.META_STEMMER_TAG).toUpperCase(Locale.ENGLISH));
            }
        } catch (final SearchException | IOException e) {
            // An index that cannot be read gives no stemmer here; searching it fails later.
        } finally {
            try {
                engine.closeIndex();
            } catch (final IOException e) {
                // Nothing was opened.
            }
        }
        return StemmerType.NULL;
    }
}
