/*
 * Reads a doc set from the folder given first, indexes each of its products into its own folder
 * under a temporary directory, then searches all those indexes with the query given second. It
 * prints the first ten results with their highlights, then the facet counts. Parser reads
 * docset.xml and creates the products, and Config tells both the indexer and the search engine
 * where pages and indexes live. Indexing must finish before the engine is built, because the
 * engine's Config is made from the folders the indexing loop collected.
 */
import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.DocSearcher;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.DocumentationSearchResult;
import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.SearchEngineDocSearcher;
import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.helpsearch.facets.Facetable;
import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.DocumentationIndexer;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetParser;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.facet.FacetResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import host.JsoupHtmlToDomAdapter;

/**
 * README example, the caller's part: reads the doc set of a folder (docset.xml and the pages of its
 * products), indexes each product into a temporary folder and prints the results and facet counts
 * of one query. Arguments: the doc-set folder and the query.
 */
public class SearchExample {
    public static void main(String[] args) throws Exception {
        final File docRoot = new File(args[0]);
        final File indexes = Files.createTempDirectory("helpsearch-example").toFile();
        final SimpleDocumentationSet docSet = new Parser(docRoot).getDocSet();

        final List<File> indexDirs = new ArrayList<File>();
        for (DocProduct product : docSet.getAllProducts()) {
            // Each product gets a one-folder Config named by its short name, so getIndexDirectory
            // points the indexer at that product's own folder.
            final Config config = new Config(docRoot, List.of(new File(indexes, product.getShortName())));
            new DocumentationIndexer<DocumentationSearchField>(config, product, new JsoupHtmlToDomAdapter(),
                new DocSearchIndexerType(config, SearchLanguage.ENGLISH)).index();
            // The folders are gathered so one engine can search every product's index together.
            indexDirs.addAll(config.getIndexDirectories());
        }

        // The engine's analyzer comes from the doc set's language, which createNewDocSet fixes to
        // English, matching the SearchLanguage.ENGLISH used for indexing.
        final DocSearcher searcher = new SearchEngineDocSearcher(docSet,
            DocSearchEngineFactory.createSearchEngine(new Config(docRoot, indexDirs), docSet),
            new DocumentationQuery(args[1], docSet.getFormat()));
        searcher.doSearch();
        // getFullResultCount is the total number of hits, which can be more than the ten on this
        // page.
        System.out.println(searcher.getSearchResults(0, 10).getFullResultCount() + " results for \"" + args[1] + "\"");
        for (DocumentationSearchResult result : searcher.getSearchResults(0, 10)) {
            System.out.println("* " + result.getTitle() + " - " + result.getSummary() + " ("
                + result.getProduct().getShortName() + "/" + result.getPath() + ", " + result.getTypes() + ")");
            for (SearchHighlight highlight : result.getHighlights()) {
                final StringBuilder text = new StringBuilder(highlight.getHighlightText());
                // Extents are applied from last to first, so inserting brackets never shifts an
                // offset still to be used. Within one extent, ']' goes in before '['. Example:
                // "abc def" with extent 4 to 7 gives "abc def]", then "abc [def]". This holds
                // while extents are in ascending order and do not overlap.
                for (int i = highlight.getExtents().size() - 1; i >= 0; i--) {
                    text.insert(highlight.getExtents().get(i).getEnd(), ']').insert(highlight.getExtents().get(i).getStart(), '[');
                }
                System.out.println("    " + text);
            }
        }
        for (DocFacetResults<?> facet : searcher.getFacetResults()) {
            // When a facet has a selected value, its id follows the facet type.
            System.out.print(facet.getFacetType() + (facet.getSelectedFacet() == null ? "" : " " + facet.getSelectedFacet().getFacetId()) + ":");
            // A facet with null results prints only its label.
            for (FacetResult<?> count : facet.getResults() == null ? List.<FacetResult<?>>of() : facet.getResults()) {
                System.out.print(" " + ((Facetable) count.getCategory()).getFacetId() + "=" + count.getNumResults());
            }
            System.out.println();
        }
        searcher.cleanup();
    }

    /** The doc set of docset.xml, with the products it lists. */
    private static class Parser extends DocSetParser<SimpleDocumentationSet> {
        private final File fDocRoot;

        Parser(File docRoot) {
            fDocRoot = docRoot;
        }

        @Override
        public SimpleDocumentationSet getDocSet() {
            return super.getDocSet();
        }

        @Override
        protected File getDocSetConfigFile() {
            return new File(fDocRoot, "docset.xml");
        }

        @Override
        protected SimpleDocumentationSet createNewDocSet(ContentFormat format) {
            return new SimpleDocumentationSet(format, DocLanguage.ENGLISH);
        }

        @Override
        protected DocProduct createNewProduct(SimpleDocumentationSet docSet, String shortName, String displayName, String helpLocation) {
            return new SimpleDocProduct(docSet, shortName, displayName, helpLocation);
        }
    }

    /** Where the pages and the indexes are. */
    private static class Config implements IndexerConfig {
        private final File fDocRoot;
        private final List<File> fIndexDirs;

        Config(File docRoot, List<File> indexDirs) {
            fDocRoot = docRoot;
            fIndexDirs = indexDirs;
        }

        public File getIndexDirectory() {
            return fIndexDirs.get(0);
        }

        public Collection<File> getIndexDirectories() {
            return fIndexDirs;
        }

        public boolean getUseLocks() {
            return true;
        }

        public File getDocRoot() {
            return fDocRoot;
        }

        /**
         * With no target parts, buildHelpPath returns the location's folder under the doc root, or
         * null when the location cannot be resolved.
         */
        public File getHelpLocation(DocSetItem item) {
            return item.getHelpLocation().buildHelpPath(fDocRoot, new FileHelpPathBuilder());
        }

        public LocalizedFileLocator getFileLocator() {
            return new LocaleFileLocator(Locale.US);
        }
    }
}
