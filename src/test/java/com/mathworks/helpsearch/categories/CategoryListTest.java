/*
 * Indexes the sample product "catprod" once into a temporary folder. The tests then check two
 * things: the per-term counts the indexer writes into the category and reference fields, and the
 * JSON built from that index by the category tree service, the alphabetical list service and the
 * above-product service. The @BeforeClass method stores the built index in the static sConfig, and
 * every test only reads it. termCounts reads counts straight from the index folder, counts builds
 * the expected map to compare against, and treeJson runs the tree service for one category and
 * option map.
 */
package com.mathworks.helpsearch.categories;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchField;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Category documents from the JSON-LD of indexed pages, and the category and
 * reference lists as JSON.
 */
public class CategoryListTest {
    /**
     * As a class rule the folder exists before indexProduct runs and is removed only after the
     * last test, so the single index serves the whole class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Indexing and every service call get this same set, so they agree on content format and
     * language.
     */
    private static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * Null until indexProduct has run, so the helpers below work only inside tests.
     */
    private static SampleIndex sConfig;

    @BeforeClass
    public static void indexProduct() throws Exception {
        // The docroot folder is looked up next to this class on the classpath; turning its URI
        // into a File needs it to be a real directory, not a jar entry.
        final File docRoot = new File(CategoryListTest.class.getResource("docroot").toURI());
        // "catprod" is the short name indexed here, and the tests pass the same name to
        // CategoryListParameters and read it back as the product in every leaf item.
        sConfig = SampleIndex.index(DOC_SET, docRoot, FOLDER.newFolder("indexes"), "catprod");
    }

    /**
     * Copies the index's term statistics for one field into a TreeMap, so a failed assertEquals
     * shows both maps in sorted term order.
     */
    private static Map<String, Integer> termCounts(SearchField field) throws Exception {
        return new TreeMap<String, Integer>(LuceneIndexUtils.getSearchFieldStatistics(
            new FileSystemIndexLocation(sConfig.getIndexDirectory(), false), field));
    }

    /**
     * Arguments alternate term and count, so counts("data", 1, "index", 3) gives {data=1,
     * index=3}. An odd number of arguments throws ArrayIndexOutOfBoundsException at i + 1, a wrong
     * type throws ClassCastException, and a repeated term keeps its last count.
     */
    private static Map<String, Integer> counts(Object... termsAndCounts) {
        final Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (int i = 0; i < termsAndCounts.length; i += 2) {
            counts.put((String) termsAndCounts[i], (Integer) termsAndCounts[i + 1]);
        }
        return counts;
    }

    /**
     * Builds a fresh tree service for each call with the URL prefix "/help", which is why every
     * path in the expected JSON starts with /help/catprod. A null categoryId asks for the product
     * level, which the JSON reports as category id "index".
     */
    private static String treeJson(String categoryId, Map<String, String> options) throws Exception {
        return ReferenceListService.createCategoryTreeService(sConfig, DOC_SET, "/help")
            .getJson(new CategoryListParameters("catprod", categoryId, options)).getJsonString();
    }

    @Test
    public void indexingWritesCategoryDocumentsAndTheCategoriesOfReferenceEntities() throws Exception {
        // There is one category document for each of index, graphics and data.
        assertEquals(counts("data", 1, "graphics", 1, "index", 1), termCounts(CategorySearchField.ID));
        // "index" appears in all three category documents' ancestors, while graphics and data each
        // appear only in their own.
        assertEquals(counts("data", 1, "graphics", 1, "index", 3), termCounts(CategorySearchField.ANCESTORS));
        // One category document has an empty parent and the other two have catprod.
        assertEquals(counts("", 1, "catprod", 2), termCounts(CategorySearchField.PARENT));
        // From the links to functionlist.html and classlist.html.
        assertEquals(counts("class", 2, "function", 3), termCounts(CategorySearchField.LIST_PAGE_TYPES));
        // Chart (a class and a function) is in Graphics and Data, load in Data and, unlisted, in
        // Graphics; plot, commonly used, is also at the top.
        assertEquals(counts("data", 3, "graphics", 4, "index", 4), termCounts(ReferenceSearchField.CATEGORY_ANCESTOR_IDS));
        // This field differs from the one above only for graphics, 3 against 4, because load's
        // unlisted Graphics membership is counted among all ancestors but not among listed ones.
        assertEquals(counts("data", 3, "graphics", 3, "index", 4), termCounts(ReferenceSearchField.LISTED_CATEGORY_ANCESTOR_IDS));
    }

    @Test
    public void categoryTreeAtProductAndCategoryLevel() throws Exception {
        // Product level: plot is a leaf of the top category and of Graphics, and Chart is in both
        // Graphics and Data. That makes five leaf entries, but leafcount is 3 for the distinct
        // plot, Chart and load. The selected product's sibling entry nests the child categories
        // with their counts of 2, and load's unlisted Graphics membership does not show.
        assertEquals("{\"category\":{\"name\":\"Product catprod\",\"id\":\"index\",\"leafcount\":3,\"leaf-items\":[{\"type\":\"FU"
            + "NCTION\",\"name\":\"plot\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/plot.html\",\"purpose\":\""
            + "2-D line plot\"}],\"child-categories\":[{\"name\":\"Graphics\",\"id\":\"graphics\",\"leafcount\":2,\"lea"
            + "f-items\":[{\"type\":\"FUNCTION\",\"name\":\"plot\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/p"
            + "lot.html\",\"purpose\":\"2-D line plot\"},{\"type\":\"CLASS\",\"name\":\"Chart\",\"product\":\"catprod\",\"p"
            + "ath\":\"/help/catprod/ref/chart.html\",\"purpose\":\"Chart object\"}]},{\"name\":\"Data\",\"id\":\"data\""
            + ",\"leafcount\":2,\"leaf-items\":[{\"type\":\"FUNCTION\",\"name\":\"load\",\"product\":\"catprod\",\"path\":\""
            + "/help/catprod/ref/load.html\",\"purpose\":\"Load data\"},{\"type\":\"CLASS\",\"name\":\"Chart\",\"produc"
            + "t\":\"catprod\",\"path\":\"/help/catprod/ref/chart.html\",\"purpose\":\"Chart object\"}]}]},\"siblingC"
            + "ategories\":[{\"name\":\"Product catprod\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"index\"},\"count\":"
            + "\"\",\"selected\":true,\"children\":[{\"name\":\"Graphics\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"grap"
            + "hics\"},\"count\":\"2\"},{\"name\":\"Data\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"data\"},\"count\":\"2\"}"
            + "]}],\"ancestors\":[],\"filters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategories\":[]}",
            treeJson(null, Collections.<String, String>emptyMap()));
        // Category level: the siblings are a flat list with the requested one marked selected, and
        // the ancestors lead back to the product's "index" category.
        assertEquals("{\"category\":{\"name\":\"Graphics\",\"id\":\"graphics\",\"leafcount\":2,\"leaf-items\":[{\"type\":\"FUNCTI"
            + "ON\",\"name\":\"plot\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/plot.html\",\"purpose\":\"2-D "
            + "line plot\"},{\"type\":\"CLASS\",\"name\":\"Chart\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/c"
            + "hart.html\",\"purpose\":\"Chart object\"}]},\"siblingCategories\":[{\"name\":\"Graphics\",\"helpdir\":\""
            + "\",\"urlinfo\":{\"category\":\"graphics\"},\"count\":\"2\",\"selected\":true},{\"name\":\"Data\",\"helpdir\":"
            + "\"\",\"urlinfo\":{\"category\":\"data\"},\"count\":\"2\"}],\"ancestors\":[{\"name\":\"Product catprod\",\"url"
            + "info\":{\"category\":\"index\"}}],\"filters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategor"
            + "ies\":[]}",
            treeJson("graphics", Collections.<String, String>emptyMap()));
    }

    @Test
    public void alphabeticalListHasUnlistedItemsAndTypeFilterNarrowsTheTree() throws Exception {
        // The alphabetical list puts all three items directly under the product, sorted by name
        // (Chart, load, plot). Graphics counts 3 here against 2 in the tree, because the unlisted
        // load is included.
        assertEquals("{\"category\":{\"name\":\"Product catprod\",\"id\":\"index\",\"leafcount\":3,\"leaf-items\":[{\"type\":\"CL"
            + "ASS\",\"name\":\"Chart\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/chart.html\",\"purpose\":\"C"
            + "hart object\"},{\"type\":\"FUNCTION\",\"name\":\"load\",\"product\":\"catprod\",\"path\":\"/help/catprod/r"
            + "ef/load.html\",\"purpose\":\"Load data\"},{\"type\":\"FUNCTION\",\"name\":\"plot\",\"product\":\"catprod\","
            + "\"path\":\"/help/catprod/ref/plot.html\",\"purpose\":\"2-D line plot\"}]},\"siblingCategories\":[{\"n"
            + "ame\":\"Product catprod\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"index\"},\"count\":\"\",\"selected\":t"
            + "rue,\"children\":[{\"name\":\"Graphics\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"graphics\"},\"count\":"
            + "\"3\"},{\"name\":\"Data\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"data\"},\"count\":\"2\"}]}],\"ancestors\""
            + ":[],\"filters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategories\":[]}",
            ReferenceListService.createAlphabeticalListService(sConfig, DOC_SET, "/help")
                .getJson(new CategoryListParameters("catprod", null)).getJsonString());
        // The type=class option keeps only Chart in Graphics (leafcount 1). Data, which would then
        // be empty of classes only in listing terms, drops out of the siblings, leaving Graphics
        // alone.
        assertEquals("{\"category\":{\"name\":\"Graphics\",\"id\":\"graphics\",\"leafcount\":1,\"leaf-items\":[{\"type\":\"CLASS\""
            + ",\"name\":\"Chart\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/chart.html\",\"purpose\":\"Chart"
            + " object\"}]},\"siblingCategories\":[{\"name\":\"Graphics\",\"helpdir\":\"\",\"urlinfo\":{\"category\":\"gr"
            + "aphics\"},\"count\":\"1\",\"selected\":true}],\"ancestors\":[{\"name\":\"Product catprod\",\"urlinfo\":{\""
            + "category\":\"index\"}}],\"filters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategories\":[]}",
            treeJson("graphics", Collections.singletonMap("type", "class")));
    }

    @Test
    public void aboveProductLevelListsEachProductTree() throws Exception {
        // Above product level the root has an empty name and id and wraps the whole product tree
        // as one child. The product's sibling entry carries helpdir "help/catprod" where the
        // product-level views give an empty helpdir.
        assertEquals("{\"category\":{\"name\":\"\",\"id\":\"\",\"leafcount\":3,\"child-categories\":[{\"name\":\"Product catprod\""
            + ",\"id\":\"index\",\"leafcount\":3,\"leaf-items\":[{\"type\":\"FUNCTION\",\"name\":\"plot\",\"product\":\"catp"
            + "rod\",\"path\":\"/help/catprod/ref/plot.html\",\"purpose\":\"2-D line plot\"}],\"child-categories\":["
            + "{\"name\":\"Graphics\",\"id\":\"graphics\",\"leafcount\":2,\"leaf-items\":[{\"type\":\"FUNCTION\",\"name\":\""
            + "plot\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/plot.html\",\"purpose\":\"2-D line plot\"},"
            + "{\"type\":\"CLASS\",\"name\":\"Chart\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/chart.html\",\""
            + "purpose\":\"Chart object\"}]},{\"name\":\"Data\",\"id\":\"data\",\"leafcount\":2,\"leaf-items\":[{\"type\":"
            + "\"FUNCTION\",\"name\":\"load\",\"product\":\"catprod\",\"path\":\"/help/catprod/ref/load.html\",\"purpose"
            + "\":\"Load data\"},{\"type\":\"CLASS\",\"name\":\"Chart\",\"product\":\"catprod\",\"path\":\"/help/catprod/re"
            + "f/chart.html\",\"purpose\":\"Chart object\"}]}]}]},\"siblingCategories\":[{\"name\":\"Product catpro"
            + "d\",\"helpdir\":\"help/catprod\",\"urlinfo\":{\"category\":\"index\"},\"count\":\"\"}],\"ancestors\":[],\"fi"
            + "lters\":{},\"filtersDetail\":[],\"messages\":[],\"relatedCategories\":[]}",
            AboveProductReferenceListService.create(sConfig, DOC_SET, "/help").getJson(new CategoryListParameters(null, null)).getJsonString());
    }
}
