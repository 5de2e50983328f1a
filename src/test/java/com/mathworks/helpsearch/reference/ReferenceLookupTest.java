package com.mathworks.helpsearch.reference;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.DocumentationIndexer;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchLanguage;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import host.JsoupHtmlToDomAdapter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job J10: reference entities of indexed pages by name, type, product, page path and text.
 */
public class ReferenceLookupTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    private static ReferenceDataRetriever sRetriever;

    /**
     * Indexes each product of the doc root into its own folder under {@code indexes}.
     */
    public static class Config implements IndexerConfig {
        private final File fDocRoot;
        private final List<File> fIndexDirs = new ArrayList<File>();

        Config(File docRoot, File indexes, String... shortNames) {
            fDocRoot = docRoot;
            for (String shortName : shortNames) {
                fIndexDirs.add(new File(indexes, shortName));
            }
        }

        public File getIndexDirectory() {
            return fIndexDirs.get(0);
        }

        public Collection<File> getIndexDirectories() {
            return fIndexDirs;
        }

        public boolean getUseLocks() {
            return false;
        }

        public File getDocRoot() {
            return fDocRoot;
        }

        public File getHelpLocation(DocSetItem item) {
            return item.getHelpLocation().buildHelpPath(getDocRoot(), new FileHelpPathBuilder());
        }

        public LocalizedFileLocator getFileLocator() {
            return new LocaleFileLocator(Locale.US);
        }

        /**
         * Indexes the products, adding them to the doc set, and answers the config that searches them all.
         */
        public static Config index(SimpleDocumentationSet docSet, File docRoot, File indexes, String... shortNames) throws Exception {
            for (String shortName : shortNames) {
                final DocProduct product = new SimpleDocProduct(docSet, shortName, "Product " + shortName, shortName);
                docSet.addProduct(product);
                final Config config = new Config(docRoot, indexes, shortName);
                new DocumentationIndexer<DocumentationSearchField>(config, product, new JsoupHtmlToDomAdapter(),
                    new DocSearchIndexerType(config, SearchLanguage.ENGLISH)).index();
            }
            return new Config(docRoot, indexes, shortNames);
        }
    }

    @BeforeClass
    public static void indexProducts() throws Exception {
        final File docRoot = new File(ReferenceLookupTest.class.getResource("docroot").toURI());
        final Config config = Config.index(DOC_SET, docRoot, FOLDER.newFolder("indexes"), "proda", "prodb");
        sRetriever = new ReferenceDataRetriever(new SearchEngineReferenceStrategy(config, DOC_SET));
    }

    @AfterClass
    public static void close() throws Exception {
        sRetriever.close();
    }

    private static List<String> find(ReferenceRequest request) {
        final List<String> found = new ArrayList<String>();
        for (ReferenceData data : sRetriever.getReferenceData(request)) {
            found.add(data.getDocSetItem().getShortName() + ":" + data.getRefEntity() + ":" + data.getRelativePath());
        }
        return found;
    }

    @Test
    public void findsEntitiesByNameTypeProductPathAndText() throws Exception {
        assertEquals(Arrays.asList("proda:FUNCTION:plot:ref/plot.html", "prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceEntityRequest("plot")));
        assertEquals(Arrays.asList("prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceEntityRequest("plot", DOC_SET.getProductByShortName("prodb"))));
        assertEquals(Arrays.asList("proda:PROPERTY:pkg.Widget.Color:ref/widget.html#prop_Color"),
            find(new ReferenceEntityRequest("pkg.widget.color", RefEntityType.PROPERTY)));
        assertEquals(Arrays.asList(), find(new ReferenceEntityRequest("pkg.Widget", RefEntityType.FUNCTION)));
        assertEquals(Arrays.asList("proda:METHOD:pkg.Widget.draw:ref/widget.html#prop_draw"),
            find(new ClassEntityListRequest("pkg.Widget", RefEntityType.METHOD)));
        assertEquals(Arrays.asList("proda:CLASS:pkg.Widget:ref/widget.html"),
            find(new FilePathReferenceRequest(DOC_SET.getProductByShortName("proda"), "\\ref\\widget.html?a=1#x")));
        assertEquals(Arrays.asList("proda:FUNCTION:plot:ref/plot.html", "prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceSearchRequest("plot")));
    }

    @Test
    public void precisionAndCaseDecideWhichNamesMatch() {
        assertEquals(Arrays.asList("proda:METHOD:pkg.Widget.draw:ref/widget.html#prop_draw"),
            find(new ReferenceEntityRequest("draw")));
        assertEquals(Arrays.asList(), find(new ReferenceEntityRequest("draw", ReferenceEntityRequest.Precision.EXACT_MATCH)));
        assertEquals(Arrays.asList("proda:CLASS:pkg.Widget:ref/widget.html"),
            find(new ReferenceEntityRequest("Widget", ReferenceEntityRequest.Precision.PREFIX_MATCH)));
        final ReferenceEntityRequest caseSensitive = new ReferenceEntityRequest("PLOT");
        caseSensitive.setMatchCase(true);
        assertEquals(Arrays.asList(), find(caseSensitive));
        assertEquals(2, find(new ReferenceEntityRequest("PLOT")).size());
    }

    @Test
    public void groupsTheEntitiesADecoratedRequestFinds() throws Exception {
        final SearchExpression inProductA = new SimpleSearchExpression("proda");
        inProductA.addSearchField(ReferenceSearchField.PRODUCT);
        final ReferenceRequest notFunctions = new ReferenceRequestDecorator(new ReferenceSearchRequest(inProductA)) {
            protected SearchExpression getBaseExpression() {
                return null;
            }

            protected SearchExpression createDecoratorExpression() {
                final SearchExpression function = new SimpleSearchExpression("function", BooleanSearchOperator.MUST_NOT_OCCUR);
                function.addSearchField(ReferenceSearchField.ENTITY_TYPE);
                return new CompoundSearchExpression(function);
            }
        };
        final GroupedReferenceData grouped = new GroupedReferenceDataRetriever(sRetriever).getReferenceData(notFunctions);
        final List<String> found = new ArrayList<String>();
        for (ReferenceData data : grouped.getUngroupedEntities()) {
            found.add(data.getRefEntity().toString());
        }
        for (ReferenceEntityGroup group : grouped.getEntityGroups()) {
            for (ReferenceData data : group.getItems()) {
                found.add(group.getName() + ":" + data.getRefEntity());
            }
        }
        assertEquals(Arrays.asList("CLASS:pkg.Widget", "PROPERTY:pkg.Widget.Color", "Methods:METHOD:pkg.Widget.draw"), found);
    }
}
