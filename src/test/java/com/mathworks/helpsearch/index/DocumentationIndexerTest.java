/*
 * Indexes products proda and prodb from one docroot, each into a subfolder named by its short name
 * under a shared index folder. Next to them sits a resources folder holding copies of
 * docsynonym.txt and proda/hits.txt. The tests check per-product term counts and index metadata,
 * search both products together for body words, synonyms and stems, and confirm that a lock file
 * in one product's folder makes engine creation give null.
 */
package com.mathworks.helpsearch.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.analysis.IndexMetaSearchField;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchStringParser;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.File;
import java.nio.file.Files;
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
 * Indexing two products, each into its own folder, and searching them together.
 */
public class DocumentationIndexerTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * The root holding the proda and prodb subfolders; termCounts and the lock test build paths
     * under it.
     */
    private static File sIndexes;

    /**
     * What the library's caller hands in: here one index folder a product, beside a shared
     * resources folder with hits.txt and docsynonym.txt.
     */
    private static SampleIndex sConfig;

    /**
     * A missing resource makes getResource return null, and the NullPointerException that follows
     * is caught with the URI errors and rethrown as IllegalStateException.
     */
    private static File resource(String name) {
        try {
            return new File(DocumentationIndexerTest.class.getResource(name).toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeClass
    public static void indexBothProducts() throws Exception {
        sIndexes = FOLDER.newFolder("indexes");
        final File resources = new File(sIndexes, "resources");
        // Creates both resources and resources/proda, because Files.copy makes no parent folders.
        // The copies succeed only because the fresh temporary folder has no files of those names
        // yet.
        Files.createDirectories(new File(resources, "proda").toPath());
        Files.copy(new File(resource("resources"), "docsynonym.txt").toPath(), new File(resources, "docsynonym.txt").toPath());
        Files.copy(new File(resource("resources"), "proda/hits.txt").toPath(), new File(resources, "proda/hits.txt").toPath());
        // Both short names are indexed in this one call, each into its own subfolder under
        // sIndexes.
        sConfig = SampleIndex.index(DOC_SET, resource("docroot"), sIndexes, "proda", "prodb");
    }

    /**
     * Reads the statistics of one product's subfolder only, not of the combined search.
     */
    private static Map<String, Integer> termCounts(String shortName, com.mathworks.search.SearchField field) throws Exception {
        return new TreeMap<String, Integer>(LuceneIndexUtils.getSearchFieldStatistics(
            new FileSystemIndexLocation(new File(sIndexes, shortName), false), field));
    }

    /**
     * Writes each hit as "product:relative_path", so a hit from either product can be told apart.
     */
    private static List<String> search(SearchExpression expression) throws Exception {
        return sConfig.search(DOC_SET, expression,
            result -> result.getFieldValue(DocumentationSearchField.PRODUCT.getFieldName()) + ":"
                + result.getFieldValue(DocumentationSearchField.RELATIVE_PATH.getFieldName()));
    }

    @Test
    public void indexesTheLinkedPagesWithTheirReferenceDocumentsAndMetadata() throws Exception {
        final Map<String, Integer> expectedA = new TreeMap<String, Integer>();
        expectedA.put("index.html", 1);
        expectedA.put("ref/plot.html", 1);
        // proda has two indexed pages, and only ref/plot.html also has a reference document.
        assertEquals(expectedA, termCounts("proda", DocumentationSearchField.RELATIVE_PATH));
        assertEquals(Collections.singletonMap("ref/plot.html", 1), termCounts("proda", com.mathworks.helpsearch.ReferenceSearchField.RELATIVE_PATH));
        assertEquals(2, termCounts("prodb", DocumentationSearchField.RELATIVE_PATH).size());
        // prodb's index metadata records the stemmer it was built with.
        assertEquals(Collections.singletonMap("stemmertype=k_stemmer", 1), termCounts("prodb", IndexMetaSearchField.METADATA));
    }

    @Test
    public void searchFindsBodyWordsSynonymsAndStems() throws Exception {
        // Both "lines" and "chart" lead only to proda's plot page.
        assertEquals(Arrays.asList("proda:ref/plot.html"), search(SearchStringParser.buildExpression("lines")));
        assertEquals(Arrays.asList("proda:ref/plot.html"), search(SearchStringParser.buildExpression("chart")));
        final SearchExpression stemmed = SearchStringParser.buildExpression("equation");
        stemmed.addSearchField(DocumentationSearchField.BODY_STEMMING);
        // "equation" matches prodb's solver.html only once the stemmed body field is searched; the
        // plain query below finds nothing.
        assertEquals(Arrays.asList("prodb:solver.html"), search(stemmed));
        assertEquals(Arrays.asList(), search(SearchStringParser.buildExpression("equation")));
    }

    @Test
    public void lockedIndexGivesNoSearchEngine() throws Exception {
        // An "indexlock" file in proda's folder is enough for createSearchEngine to return null
        // for the whole set.
        final File lock = new File(new File(sIndexes, "proda"), "indexlock");
        Files.createFile(lock.toPath());
        try {
            assertNull(DocSearchEngineFactory.createSearchEngine(sConfig, DOC_SET));
        } finally {
            // Deleting the lock in finally keeps it from breaking tests that run afterwards in any
            // order; Files.createFile would also fail if the file were left behind.
            Files.delete(lock.toPath());
        }
    }
}
