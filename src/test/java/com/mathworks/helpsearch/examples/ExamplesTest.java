package com.mathworks.helpsearch.examples;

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
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.SimpleSearchExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import host.JsoupHtmlToDomAdapter;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs J20, J17 and J18: a product with a landing page and three example pages (full-page,
 * embedded, with a supporting file) indexed, then its examples looked up.
 */
public class ExamplesTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    static Config sConfig;

    /** The caller's configuration: an index folder and a doc root. */
    public static class Config implements IndexerConfig {
        private final File fIndexDir;
        private final File fDocRoot;

        public Config(File indexDir, File docRoot) {
            fIndexDir = indexDir;
            fDocRoot = docRoot;
        }

        public File getIndexDirectory() {
            return fIndexDir;
        }

        public boolean getUseLocks() {
            return true;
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
    }

    /** The test data: the help folder exprod of the example product. */
    public static File docRoot() throws Exception {
        return new File(ExamplesTest.class.getResource("docroot").toURI());
    }

    @BeforeClass
    public static void indexTheExampleProduct() throws Exception {
        final DocProduct product = new SimpleDocProduct(DOC_SET, "exprod", "Example Product", "exprod");
        DOC_SET.addProduct(product);
        sConfig = new Config(FOLDER.newFolder("exprod"), docRoot());
        new DocumentationIndexer<DocumentationSearchField>(sConfig, product, new JsoupHtmlToDomAdapter(),
            new DocSearchIndexerType(sConfig, SearchLanguage.ENGLISH)).index();
    }

    private static String fields(com.mathworks.search.SearchResult result) {
        final StringBuilder sb = new StringBuilder();
        for (ExampleSearchField field : ExampleSearchField.values()) {
            final String value = result.getFieldValue(field.getFieldName());
            if (value != null) {
                sb.append(field.getFieldName().substring(3)).append('=').append(value).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void indexingWritesOneDocumentForEachValidExample() throws Exception {
        final SearchExpression expr = new SimpleSearchExpression("exprod");
        expr.addSearchField(ExampleSearchField.PRODUCT);
        final ListSearchResultCollector<String> collector = ListSearchResultCollector.createCollector(ExamplesTest::fields);
        final SearchEngine engine = DocSearchEngineFactory.createSearchEngine(sConfig, DOC_SET);
        try {
            engine.search(new SearchCriteria(expr), collector);
        } finally {
            engine.closeIndex();
        }
        final List<String> found = new ArrayList<String>();
        for (String hit : collector.getResults(0, collector.getNumResults())) {
            found.add(hit);
        }
        Collections.sort(found);
        assertEquals(Arrays.asList(
            "title=Load Data;description=Load a MAT-file.;relative_path=examples/load_data.html;thumbnail=load.png;"
                + "type=script;open_command=openExample('exprod/load_data');id=loaddata;name=load_data;product=exprod;"
                + "category_ancestor_ids=;product_type=MATLAB;supporting_files=data.mat helper.m data helper;embedded_example=0;",
            "title=Plot a Sine Wave;description=Plot one period of a sine.;relative_path=examples/plot_sine.html;"
                + "thumbnail=../img/sine.png;type=live;open_command=openExample('exprod/plot_sine');id=plotsine;name=plot_sine;"
                + "product=exprod;category_ancestor_ids=;product_type=MATLAB;supporting_files=;embedded_example=0;",
            "title=Tutorial Model;description=A model to simulate.;relative_path=guide/tutorial.html;thumbnail=model.png;"
                + "type=model;open_command=openExample('exprod/tutorial_model');id=tutmodel;name=tutorial_model;"
                + "product=exprod;product_type=SIMULINK;supporting_files=;embedded_example=1;"), found);
    }

    @Test
    public void examplesByIdSkipUnknownIdsAndGiveJson() throws Exception {
        final ExampleRequest request = new ExampleIdRequest("exprod", Arrays.asList("tutmodel", "nosuchid", "plotsine"));
        final List<String> titles = new ArrayList<String>();
        for (ExamplePage page : new SearchConfigExampleRetriever(sConfig, DOC_SET).getExamples(request)) {
            titles.add(page.getTitle() + " (" + page.getProductType() + ")");
        }
        Collections.sort(titles);
        assertEquals(Arrays.asList("Plot a Sine Wave (MATLAB)", "Tutorial Model (SIMULINK)"), titles);

        final String json = new ExampleJsonRetriever(new SearchConfigExampleRetriever(sConfig, DOC_SET), "/doc",
            ThumbnailPlatform.GLNXA64).getExamples(new ExampleIdRequest(null, Collections.singletonList("plotsine"))).toString();
        assertEquals("[{\"title\":\"Plot a Sine Wave\",\"description\":\"Plot one period of a sine.\","
            + "\"url\":\"/doc/exprod/examples/plot_sine.html\",\"thumbnail_url\":\"/doc/exprod/img/sine.png\","
            + "\"type\":\"live\",\"open_command\":\"openExample('exprod/plot_sine')\",\"example_id\":\"plotsine\","
            + "\"example_name\":\"plot_sine\"}]", json);
    }

    @Test
    public void supportingFileFindsItsExamplesWithOrWithoutExtension() throws Exception {
        final ExampleSupportingFileRegistry registry = new ExampleSupportingFileRegistry(sConfig, DOC_SET);
        for (String name : Arrays.asList("data.mat", "data")) {
            final Collection<ExamplePage> pages = registry.getExamplesForSupportingFile(name);
            assertEquals(1, pages.size());
            assertEquals("loaddata", pages.iterator().next().getCategoryLeafItemId());
        }
        assertEquals(0, registry.getExamplesForSupportingFile("data.csv").size());
    }
}
