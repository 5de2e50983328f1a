/*
 * Indexes the example product "exprod" once, then checks five things. These are the example
 * documents the indexer writes, lookups by example id with their JSON, the order of top examples,
 * the example tree JSON with and without a product filter, and finding examples by supporting
 * file. Every test reads the shared index in sConfig. fields flattens one search hit into a
 * string, ids keeps each page's leaf item id in order, and treeJson runs the example tree service
 * under the URL prefix "/help".
 */
package com.mathworks.helpsearch.examples;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.categories.CategoryListParameters;
import com.mathworks.helpsearch.categories.ExampleListService;
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SimpleSearchExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A product whose landing page ranks two top examples, with two
 * category pages and three example pages (full-page, embedded, with a supporting file), indexed;
 * then its examples looked up and listed.
 */
public class ExamplesTest {
    /**
     * The index folder lives for the whole class and is removed after the last test.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * Set once by indexTheExampleProduct and only read afterwards.
     */
    private static SampleIndex sConfig;

    /** The test data: the help folder exprod of the example product. */
    public static File docRoot() throws Exception {
        // Resolved from the classpath next to this class; the conversion to File needs a real
        // directory, not a jar entry.
        return new File(ExamplesTest.class.getResource("docroot").toURI());
    }

    @BeforeClass
    public static void indexTheExampleProduct() throws Exception {
        sConfig = SampleIndex.index(DOC_SET, docRoot(), FOLDER.newFolder("indexes"), "exprod");
    }

    /**
     * Writes "name=value;" for each example field present in the hit, walking the enum in
     * declaration order, which fixes the field order in the expected strings. substring(3) drops
     * the first three characters of each field name, so every field name needs at least three.
     * Fields a hit lacks are skipped rather than written empty.
     */
    private static String fields(SearchResult result) {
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
        // Matches "exprod" only in the example product field, so every example of the product is
        // found and nothing else.
        final SearchExpression expr = new SimpleSearchExpression("exprod");
        expr.addSearchField(ExampleSearchField.PRODUCT);
        // Hits come back in search order, which the expected list fixes as load_data, plot_sine,
        // tutorial_model.
        final List<String> found = sConfig.search(DOC_SET, expr, ExamplesTest::fields);
        // The embedded tutorial model has no category_ancestor_ids and no top_example fields, so
        // fields leaves them out. supporting_files holds each name both with and without its
        // extension (data.mat and data). An empty value still prints, as "supporting_files=;".
        assertEquals(Arrays.asList(
            "title=Load Data;description=Load a MAT-file.;relative_path=examples/load_data.html;thumbnail=load.png;"
                + "type=script;open_command=openExample('exprod/load_data');id=loaddata;name=load_data;product=exprod;"
                + "category_ancestor_ids=index importing;product_type=SIMULINK;supporting_files=data.mat helper.m data helper;"
                + "top_example=1;top_example_order=1;embedded_example=0;",
            "title=Plot a Sine Wave;description=Plot one period of a sine.;relative_path=examples/plot_sine.html;"
                + "thumbnail=../img/sine.png;type=live;open_command=openExample('exprod/plot_sine');id=plotsine;name=plot_sine;"
                + "product=exprod;category_ancestor_ids=index plotting;product_type=MATLAB;supporting_files=;"
                + "top_example=1;top_example_order=2;embedded_example=0;",
            "title=Tutorial Model;description=A model to simulate.;relative_path=guide/tutorial.html;thumbnail=model.png;"
                + "type=model;open_command=openExample('exprod/tutorial_model');id=tutmodel;name=tutorial_model;"
                + "product=exprod;product_type=SIMULINK;supporting_files=;embedded_example=1;"), found);
    }

    @Test
    public void examplesByIdSkipUnknownIdsAndGiveJson() throws Exception {
        // "nosuchid" is simply dropped. The result order is not relied on, so the titles are
        // sorted before comparing.
        final ExampleRequest request = new ExampleIdRequest("exprod", Arrays.asList("tutmodel", "nosuchid", "plotsine"));
        final List<String> titles = new ArrayList<String>();
        for (ExamplePage page : new SearchConfigExampleRetriever(sConfig, DOC_SET).getExamples(request)) {
            titles.add(page.getTitle() + " (" + page.getProductType() + ")");
        }
        Collections.sort(titles);
        assertEquals(Arrays.asList("Plot a Sine Wave (MATLAB)", "Tutorial Model (SIMULINK)"), titles);

        // The JSON url is the prefix "/doc" plus product plus relative path. The thumbnail
        // ../img/sine.png, taken relative to examples/, becomes /doc/exprod/img/sine.png. A null
        // product in the request still finds plotsine by its id.
        final String json = new ExampleJsonRetriever(new SearchConfigExampleRetriever(sConfig, DOC_SET), "/doc",
            ThumbnailPlatform.GLNXA64).getExamples(new ExampleIdRequest(null, Collections.singletonList("plotsine"))).toString();
        assertEquals("[{\"title\":\"Plot a Sine Wave\",\"description\":\"Plot one period of a sine.\","
            + "\"url\":\"/doc/exprod/examples/plot_sine.html\",\"thumbnail_url\":\"/doc/exprod/img/sine.png\","
            + "\"type\":\"live\",\"open_command\":\"openExample('exprod/plot_sine')\",\"example_id\":\"plotsine\","
            + "\"example_name\":\"plot_sine\"}]", json);
    }

    @Test
    public void topExamplesComeInTheLandingPageOrder() throws Exception {
        final SearchConfigExampleRetriever retriever = new SearchConfigExampleRetriever(sConfig, DOC_SET);
        // Ordered by the landing page, loaddata comes first and plotsine second. Asking by MATLAB
        // product type instead keeps only plotsine, the one example whose product_type is MATLAB.
        assertEquals(Arrays.asList("loaddata", "plotsine"), ids(retriever.getExamples(new TopExamplesRequest("exprod"))));
        assertEquals(Arrays.asList("plotsine"), ids(retriever.getExamples(new TopExamplesRequest(ExampleProductType.MATLAB))));
    }

    /**
     * Keeps the pages' order, so the assertions above also check ranking.
     */
    private static List<String> ids(List<ExamplePage> pages) {
        final List<String> ids = new ArrayList<String>();
        for (ExamplePage page : pages) {
            ids.add(page.getCategoryLeafItemId());
        }
        return ids;
    }

    /**
     * A new service is built for each call; a null categoryId means the product level.
     */
    private static String treeJson(String categoryId, Map<String, String> options) throws Exception {
        return ExampleListService.createExampleTreeService(sConfig, DOC_SET, "/help", ThumbnailPlatform.GLNXA64)
            .getJson(new CategoryListParameters("exprod", categoryId, options)).getJsonString();
    }

    @Test
    public void exampleTreeOfTheProductAndOfACategory() throws Exception {
        // The embedded tutorial model is in no category, so the product tree holds two examples
        // (leafcount 2). load.png is relative to examples/, giving /help/exprod/examples/load.png.
        // With no option given, the exampleproduct filter selects "all" with count 2, and matlab
        // and simulink each count 1.
        assertEquals("{\"category\":{\"name\":\"Product exprod\",\"id\":\"index\",\"leafcount\":2,\"child-categories\":[{"
            + "\"name\":\"Plotting\",\"id\":\"plotting\",\"leafcount\":1,\"leaf-items\":[{\"title\":\"Plot a Sine Wa"
            + "ve\",\"description\":\"Plot one period of a sine.\",\"url\":\"/help/exprod/examples/plot_sine.html\""
            + ",\"thumbnail_url\":\"/help/exprod/img/sine.png\",\"type\":\"live\",\"open_command\":\"openExample('e"
            + "xprod/plot_sine')\",\"example_id\":\"plotsine\",\"example_name\":\"plot_sine\"}]},{\"name\":\"Import"
            + "ing\",\"id\":\"importing\",\"leafcount\":1,\"leaf-items\":[{\"title\":\"Load Data\",\"description\":"
            + "\"Load a MAT-file.\",\"url\":\"/help/exprod/examples/load_data.html\",\"thumbnail_url\":\"/help/expr"
            + "od/examples/load.png\",\"type\":\"script\",\"open_command\":\"openExample('exprod/load_data')\",\"ex"
            + "ample_id\":\"loaddata\",\"example_name\":\"load_data\"}]}]},\"siblingCategories\":[{\"name\":\"Produ"
            + "ct exprod\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"index\"},\"count\":\"\",\"selected\":true,"
            + "\"children\":[{\"name\":\"Plotting\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"plotting\"},\"count"
            + "\":\"1\"},{\"name\":\"Importing\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"importing\"},\"count"
            + "\":\"1\"}]}],\"ancestors\":[],\"filters\":{\"exampleproduct\":[{\"value\":\"all\",\"count\":2,\"selec"
            + "ted\":true},{\"value\":\"matlab\",\"count\":1,\"selected\":false},{\"value\":\"simulink\",\"count\":"
            + "1,\"selected\":false}]},\"filtersDetail\":[{\"type\":\"exampleproduct\",\"display\":\"radio\",\"hasS"
            + "elections\":false,\"values\":[{\"value\":\"all\",\"count\":2,\"selected\":true},{\"value\":\"matlab"
            + "\",\"count\":1,\"selected\":false},{\"value\":\"simulink\",\"count\":1,\"selected\":false}]}],\"messa"
            + "ges\":[],\"relatedCategories\":[]}",
            treeJson(null, Collections.<String, String>emptyMap()));
        // At category level the example-product filter and its detail come out empty.
        assertEquals("{\"category\":{\"name\":\"Plotting\",\"id\":\"plotting\",\"leafcount\":1,\"leaf-items\":[{\"title\":"
            + "\"Plot a Sine Wave\",\"description\":\"Plot one period of a sine.\",\"url\":\"/help/exprod/examples/"
            + "plot_sine.html\",\"thumbnail_url\":\"/help/exprod/img/sine.png\",\"type\":\"live\",\"open_command\":"
            + "\"openExample('exprod/plot_sine')\",\"example_id\":\"plotsine\",\"example_name\":\"plot_sine\"}]},\""
            + "siblingCategories\":[{\"name\":\"Plotting\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"plotting\"}"
            + ",\"count\":\"1\",\"selected\":true},{\"name\":\"Importing\",\"helpdir\":\"\",\"urlinfo\":{\"category"
            + "\":\"importing\"},\"count\":\"1\"}],\"ancestors\":[{\"name\":\"Product exprod\",\"urlinfo\":{\"categ"
            + "ory\":\"index\"}}],\"filters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategories\":[]}",
            treeJson("plotting", Collections.<String, String>emptyMap()));
    }

    @Test
    public void exampleProductFilterKeepsTheExamplesOfThatProduct() throws Exception {
        // With exampleproduct=simulink, only load_data remains, so Plotting disappears and
        // leafcount drops to 1. The filter counts stay the unfiltered 2, 1 and 1 while the
        // selection moves to simulink. hasSelections turns true and a topnav_filter_applied
        // message is added.
        assertEquals("{\"category\":{\"name\":\"Product exprod\",\"id\":\"index\",\"leafcount\":1,\"child-categories\":[{"
            + "\"name\":\"Importing\",\"id\":\"importing\",\"leafcount\":1,\"leaf-items\":[{\"title\":\"Load Data\","
            + "\"description\":\"Load a MAT-file.\",\"url\":\"/help/exprod/examples/load_data.html\",\"thumbnail_ur"
            + "l\":\"/help/exprod/examples/load.png\",\"type\":\"script\",\"open_command\":\"openExample('exprod/lo"
            + "ad_data')\",\"example_id\":\"loaddata\",\"example_name\":\"load_data\"}]}]},\"siblingCategories\":[{"
            + "\"name\":\"Product exprod\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"index\"},\"count\":\"\",\"s"
            + "elected\":true,\"children\":[{\"name\":\"Importing\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"im"
            + "porting\"},\"count\":\"1\"}]}],\"ancestors\":[],\"filters\":{\"exampleproduct\":[{\"value\":\"all\","
            + "\"count\":2,\"selected\":false},{\"value\":\"matlab\",\"count\":1,\"selected\":false},{\"value\":\"s"
            + "imulink\",\"count\":1,\"selected\":true}]},\"filtersDetail\":[{\"type\":\"exampleproduct\",\"display"
            + "\":\"radio\",\"hasSelections\":true,\"values\":[{\"value\":\"all\",\"count\":2,\"selected\":false},{"
            + "\"value\":\"matlab\",\"count\":1,\"selected\":false},{\"value\":\"simulink\",\"count\":1,\"selected"
            + "\":true}]}],\"messages\":[{\"key\":\"topnav_filter_applied\"}],\"relatedCategories\":[]}",
            treeJson(null, Collections.singletonMap("exampleproduct", "simulink")));
    }

    @Test
    public void supportingFileFindsItsExamplesWithOrWithoutExtension() throws Exception {
        // Both "data.mat" and "data" reach loaddata because the supporting files are indexed with
        // and without extension. A name no example lists gives an empty collection, not null.
        final ExampleSupportingFileRegistry registry = new ExampleSupportingFileRegistry(sConfig, DOC_SET);
        for (String name : Arrays.asList("data.mat", "data")) {
            final Collection<ExamplePage> pages = registry.getExamplesForSupportingFile(name);
            assertEquals(1, pages.size());
            assertEquals("loaddata", pages.iterator().next().getCategoryLeafItemId());
        }
        assertEquals(0, registry.getExamplesForSupportingFile("data.csv").size());
    }
}
