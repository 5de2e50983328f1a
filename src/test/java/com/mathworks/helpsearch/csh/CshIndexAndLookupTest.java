/*
 * Registers product "prodc" in the documentation set and indexes its docroot once. The tests then
 * check what the indexer writes into the context-sensitive help fields, and how
 * SearchEngineCshRetriever resolves a key by product, by a product's map file, and by a global
 * topic. Each lookup test opens its own retriever on the shared index and closes it in a finally
 * block.
 */
package com.mathworks.helpsearch.csh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A product's map files and topic map indexed with the product, then looked up.
 */
public class CshIndexAndLookupTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * The assertSame below shows lookups hand back this very instance, so the retriever resolves
     * "prodc" through DOC_SET rather than making a new product.
     */
    private static final DocProduct PRODUCT = new SimpleDocProduct(DOC_SET, "prodc", "Product C", "prodc");
    private static SampleIndex sConfig;

    @BeforeClass
    public static void indexProduct() throws Exception {
        // The product has to be in the set before indexing and before any retriever is created on
        // DOC_SET.
        DOC_SET.addProduct(PRODUCT);
        sConfig = SampleIndex.index(DOC_SET, new File(CshIndexAndLookupTest.class.getResource("docroot").toURI()),
            FOLDER.newFolder("indexes"), "prodc");
    }

    /**
     * Counts per term of one CSH field, in a TreeMap so the key order is sorted.
     */
    private static Map<String, Integer> termCounts(CshSearchField field) throws Exception {
        return new TreeMap<String, Integer>(LuceneIndexUtils.getSearchFieldStatistics(
            new FileSystemIndexLocation(sConfig.getIndexDirectory(), false), field));
    }

    @Test
    public void indexesTheEntriesOfEachMapFileButNotItsLanguageCopiesAndOfTheTopicMap() throws Exception {
        // The folder heatmap/ ends in "map" but is no map file; the malformed broken/broken.map
        // is skipped and the other map files stay.
        final Map<String, Integer> mapFiles = new TreeMap<String, Integer>();
        // Each map file counts its two entries once. The language copy of tools.map is not indexed
        // under a path of its own, and the folder heatmap/ does not show up at all.
        mapFiles.put("gui/gui.map", 2);
        mapFiles.put("tools/tools.map", 2);
        assertEquals(mapFiles, termCounts(CshSearchField.MAP_FILE_PATH));
        // The keys come sorted from the TreeMap, so the list order is alphabetical rather than
        // index order.
        assertEquals(Arrays.asList("gui", "gui_tools", "profiling"), new ArrayList<String>(termCounts(CshSearchField.TOPIC_MAP_KEY).keySet()));
        // Seven CSH documents belong to prodc, matching the four map-file entries plus the three
        // topic-map keys.
        assertEquals(Collections.singletonMap("prodc", 7), termCounts(CshSearchField.CSH_PRODUCT));
    }

    @Test
    public void findsTheTargetOfAKeyByProductMapFileOrGlobalTopic() throws Exception {
        final CshRetriever retriever = new SearchEngineCshRetriever(sConfig, DOC_SET);
        // The finally block closes the retriever even when an assertion fails.
        try {
            final CshResult save = retriever.findProductTopic("prodc", "save_dialog");
            assertSame(PRODUCT, save.getProduct());
            assertEquals("gui/dialogs/save.html", save.getRelativePath());
            // The English copy tools_en_US.map overrides the base file's entry.
            assertEquals("tools/profiler_us.html", retriever.findProductTopic(PRODUCT, "profiler").getRelativePath());
            // The same key, open_dialog, gives a different target depending on the map file named.
            assertEquals("tools/tools_open.html", retriever.findProductTopic(PRODUCT, "tools/tools.map", "open_dialog").getRelativePath());
            assertEquals("gui/open.html", retriever.findProductTopic("prodc", "gui/gui.map", "open_dialog").getRelativePath());
            assertEquals("gui/open.html", retriever.findGlobalTopic("gui", "open_dialog").getRelativePath());
            // Global topics gui and gui_tools lead to different map files, so the same key again
            // resolves differently.
            assertEquals("tools/tools_open.html", retriever.findGlobalTopic("gui_tools", "open_dialog").getRelativePath());
            final List<String> mapFiles = new ArrayList<String>();
            // The prefix "gui" matches both the gui and gui_tools topics. For these results
            // getRelativePath gives the map file, and the list is sorted because the result order
            // is not relied on.
            for (CshResult topic : retriever.findGlobalTopicsStartingWith("gui")) {
                mapFiles.add(topic.getRelativePath());
            }
            Collections.sort(mapFiles);
            assertEquals(Arrays.asList("gui/gui.map", "tools/tools.map"), mapFiles);
        } finally {
            retriever.close();
        }
    }

    @Test
    public void unknownKeysTopicsAndKeysOfAnotherMapFileGiveNull() throws Exception {
        final CshRetriever retriever = new SearchEngineCshRetriever(sConfig, DOC_SET);
        try {
            assertNull(retriever.findProductTopic("prodc", "no_such_key"));
            // profiler is only in tools.map, so asking for it in gui.map finds nothing.
            assertNull(retriever.findProductTopic("prodc", "gui/gui.map", "profiler"));
            assertNull(retriever.findGlobalTopic("no_such_topic", "open_dialog"));
            // No match for a prefix gives an empty result with zero included items, not null.
            assertEquals(0, retriever.findGlobalTopicsStartingWith("zz").getNumIncluded());
        } finally {
            retriever.close();
        }
    }
}
