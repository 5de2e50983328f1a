/*
 * Indexes one sample product, with its pages, release notes and release descriptions, into a
 * temporary folder once per class, then queries the notes through
 * SearchEngineReleaseNoteRetriever. The tests filter by release, category, compatibility and text.
 * They check the index's field statistics, the tree built by grouping and the JSON entities built
 * from the results. indexSample(File) is public so other tests can build the same index; it copies
 * the synonym file first and adds the product to the shared DOC_SET only once. retrieve opens a
 * fresh search engine for each request and closes it with the retriever.
 */
package com.mathworks.helpsearch.releasenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.index.DocSearchIndexerType;
import com.mathworks.helpsearch.index.IndexDocumentIterator;
import com.mathworks.helpsearch.index.IndexerConfig;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.helpsearch.highlightexpand.HighlightExpandSearcher;
import com.mathworks.helpsearch.releasenotes.json.GroupSortOption;
import com.mathworks.helpsearch.releasenotes.json.GroupedReleaseNotesJsonEntity;
import com.mathworks.helpsearch.releasenotes.json.GroupType;
import com.mathworks.helpsearch.releasenotes.json.ReleaseNotesJsonEntity;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchField;
import com.mathworks.search.facet.FacetResult;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import host.JsoupHtmlToDomAdapter;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The release notes of a product indexed with its pages, then queried.
 */
public class SearchEngineReleaseNoteRetrieverTest {
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Static and public, so it outlives one call of indexSample and can be shared with other
     * tests; this is why the product is added only when missing.
     */
    public static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * The product is registered with the short name "proda", which is also the folder name handed
     * to SampleIndex.index.
     */
    static final DocProduct PRODUCT = new SimpleDocProduct(DOC_SET, "proda", "Product A", "proda");
    /**
     * Set by indexSample() and read by retrieve and the index checks.
     */
    static IndexerConfig sConfig;

    /**
     * Indexes the sample product (pages, release notes and highlight groups) into a temporary
     * folder beside a resources folder holding docsynonym.txt.
     */
    @BeforeClass
    public static void indexSample() throws Exception {
        sConfig = indexSample(FOLDER.newFolder("indexes"));
    }

    public static IndexerConfig indexSample(File indexes) throws Exception {
        // The sample folder is the parent of the docroot resource; it also holds
        // resources/docsynonym.txt.
        final File sample = new File(SearchEngineReleaseNoteRetrieverTest.class.getResource("docroot").toURI()).getParentFile();
        // createDirectories does not fail when the folder already exists.
        Files.createDirectories(new File(indexes, "resources").toPath());
        // Files.copy without options throws if the target exists, so each call needs an indexes
        // folder that has no synonym file yet.
        Files.copy(new File(sample, "resources/docsynonym.txt").toPath(), new File(indexes, "resources/docsynonym.txt").toPath());
        // Adding the product again on a later call is skipped when a product with that short name
        // is already in the shared set.
        if (DOC_SET.getDocSetItemByShortName("proda") == null) {
            DOC_SET.addProduct(PRODUCT);
        }
        // Only the product folder proda under docroot is indexed.
        return SampleIndex.index(DOC_SET, new File(sample, "docroot"), indexes, "proda");
    }

    /**
     * Each call opens its own engine; try-with-resources closes the retriever after the results
     * are taken, so no index stays open between tests.
     */
    private static ReleaseNoteResults retrieve(ReleaseNoteRequest request) throws Exception {
        try (ReleaseNoteRetriever retriever = new SearchEngineReleaseNoteRetriever(
                DocSearchEngineFactory.createSearchEngine(sConfig, DOC_SET), DOC_SET)) {
            return retriever.getReleaseNotes(request);
        }
    }

    /**
     * Each note becomes "release:id", e.g. "R2020a:bar_chart".
     */
    private static List<String> ids(ReleaseNoteResults results) {
        final List<String> ids = new ArrayList<String>();
        for (ReleaseNote note : results.getReleaseNotes()) {
            ids.add(note.getRelease() + ":" + note.getId());
        }
        return ids;
    }

    /**
     * Writes a node's id, its description in parentheses when not empty, its note ids, then each
     * child in brackets. A root with an empty id and one child R2019b gives " [R2019b]", which is
     * why the expected strings start with a space.
     */
    private static String tree(ReleaseNoteTreeNode node) {
        String text = node.getId() + (node.getDescription().isEmpty() ? "" : "(" + node.getDescription() + ")");
        for (ReleaseNote note : node.getReleaseNotes()) {
            text += " " + note.getId();
        }
        for (ReleaseNoteTreeNode child : node.getChildren()) {
            text += " [" + tree(child) + "]";
        }
        return text;
    }

    @Test
    public void indexesNotesDescriptionsAndTheReleaseNotesPageButNoLocalizedCopy() throws Exception {
        final FileSystemIndexLocation index = new FileSystemIndexLocation(sConfig.getIndexDirectory(), false);
        // TreeMap sorts the keys, so the expected text does not depend on the order of the map
        // that is returned; two notes are from R2020a and one is from R2020b.
        assertEquals("{R2020a=2, R2020b=1}", new TreeMap<>(LuceneIndexUtils.getSearchFieldStatistics(index, ReleaseNoteAttribute.RELEASE)).toString());
        assertEquals("{bar_chart=1, bar_options=1, plot_empty=1, solver_speed=1}",
            new TreeMap<>(LuceneIndexUtils.getSearchFieldStatistics(index, ReleaseNoteAttribute.ID)).toString());
        // One description document is indexed for each release.
        assertEquals("{R2020a=1, R2020b=1}", new TreeMap<>(LuceneIndexUtils.getSearchFieldStatistics(index, ReleaseNoteDescriptionField.RELEASE)).toString());
        // The release-notes page is also indexed as an ordinary page under its relative path.
        assertEquals(Integer.valueOf(1), LuceneIndexUtils.getSearchFieldStatistics(index, DocumentationSearchField.RELATIVE_PATH).get("release-notes.html"));

        // The site-search iterator yields the release-notes page as a single document, with its
        // title and path.
        final IndexDocumentIterator siteSearch = new SiteSearchReleaseNoteDocumentIterator(sConfig.getDocRoot(), PRODUCT,
            DocLanguage.ENGLISH, new JsoupHtmlToDomAdapter(), new DocSearchIndexerType(sConfig, SearchLanguage.ENGLISH).createIndexDocumentBuilder(PRODUCT));
        // beforeIndex is called before hasNext and next are used.
        siteSearch.beforeIndex();
        final Map<? extends SearchField, String> page = siteSearch.next().getIndexValues();
        assertEquals("Product A Release Notes", page.get(DocumentationSearchField.TITLE_DISPLAY));
        assertEquals("release-notes.html", page.get(DocumentationSearchField.RELATIVE_PATH));
        assertFalse(siteSearch.hasNext());
    }

    @Test
    public void notesOfOneReleaseWithFacetsDescriptionsGroupsAndJson() throws Exception {
        final ReleaseNoteRequest request = new ReleaseNoteRequest();
        request.setReleases("R2020a");
        request.setDocSetItem(PRODUCT);
        final ReleaseNoteResults results = retrieve(request);
        // Only the two R2020a notes of proda come back, bar_chart before solver_speed.
        assertEquals(Arrays.asList("R2020a:bar_chart", "R2020a:solver_speed"), ids(results));
        final List<String> facets = new ArrayList<String>();
        for (FacetResult<String> facet : results.getCategoryResults()) {
            facets.add(facet.getCategory() + "=" + facet.getNumResults());
        }
        // One facet per category, each with its count of notes.
        assertEquals(Arrays.asList("Graphics=1", "Performance=1"), facets);
        assertEquals(1, results.getNumFeatures());
        assertEquals(0, results.getNumCompatibilities());
        // Grouped by release, the root holds an R2020a node with its description, and that node
        // holds one child per category.
        assertEquals(" [R2020a(New charts and a faster solver.) [graphics bar_chart] [Performance solver_speed]]",
            tree(results.getGroupedResults(GroupType.RELEASE, GroupSortOption.DESCENDING)));
        // Note titles keep their inline HTML, here the code element.
        assertEquals("[{\"release\":\"R2020a\",\"ids\":[\"bar_chart\",\"solver_speed\"],\"categories\":["
            + "{\"label\":\"Graphics\",\"notes\":[{\"release\":\"R2020a\",\"title\":\"New <code>bar</code> chart\","
            + "\"id\":\"bar_chart\",\"incompatibility\":false,\"category\":\"Graphics\"}]},"
            + "{\"label\":\"Performance\",\"notes\":[{\"release\":\"R2020a\",\"title\":\"Faster solver\","
            + "\"id\":\"solver_speed\",\"incompatibility\":false,\"category\":\"Performance\"}]}]}]",
            new ReleaseNotesJsonEntity(results.getReleaseNotes()).getJsonString());
    }

    @Test
    public void filtersByCategoryCompatibilityAndStemmedText() throws Exception {
        final ReleaseNoteRequest category = new ReleaseNoteRequest();
        // The lowercase "graphics" still matches the Graphics notes of both releases, the newer
        // release first.
        category.setCategories("graphics");
        final ReleaseNoteResults inCategory = retrieve(category);
        assertEquals(Arrays.asList("R2020b:plot_empty", "R2020a:bar_chart"), ids(inCategory));
        // Grouped by category with no sorting, the notes stay in the order of the results.
        assertEquals(" [graphics [R2020b plot_empty] [R2020a bar_chart]]",
            tree(inCategory.getGroupedResults(GroupType.CATEGORY, GroupSortOption.NONE)));
        final ReleaseNoteRequest compatibility = new ReleaseNoteRequest();
        // Only notes that are incompatibilities are kept; plot_empty is the only one.
        compatibility.setCompatibility(true);
        assertEquals(Arrays.asList("R2020b:plot_empty"), ids(retrieve(compatibility)));
        final ReleaseNoteRequest text = new ReleaseNoteRequest();
        // "plotting" finds plot_empty, whose title says "plot", by stemmed text.
        text.setText("plotting");
        assertEquals(Arrays.asList("R2020b:plot_empty"), ids(retrieve(text)));
    }

    @Test
    public void groupedJsonWithTheFilterAndTheHighlightGroupsOfTheText() throws Exception {
        final ReleaseNoteRequest request = new ReleaseNoteRequest();
        request.setText("Plotting");
        request.setDocSetItem(PRODUCT);
        // One engine serves both the retriever and the highlight-expand lookup, and the finally
        // block closes it once after both have run.
        final SearchEngine engine = DocSearchEngineFactory.createSearchEngine(sConfig, DOC_SET);
        final GroupedReleaseNotesJsonEntity json;
        try {
            json = new GroupedReleaseNotesJsonEntity("Plotting", new SearchEngineReleaseNoteRetriever(engine, DOC_SET).getReleaseNotes(request),
                GroupType.RELEASE, GroupSortOption.DESCENDING, HighlightExpandSearcher.getHighlightExpandList("Plotting", engine));
        } finally {
            engine.closeIndex();
        }
        // A filter added after construction appears under "filter" in the JSON.
        json.addFilterObject(Collections.singletonMap("text", "Plotting"));
        // The highlight-expand list is keyed by the lowercased text and lists its indexed
        // variants.
        assertEquals("{\"releases\":{\"R2020b\":[\"plot_empty\"]},\"rngroups\":[{\"label\":\"R2020b\",\"id\":\"R2020b\","
            + "\"uniqueid\":\"rngroup_R2020b\",\"description\":\"Plotting changes.\",\"rngroups\":[{\"label\":\"Graphics\","
            + "\"id\":\"graphics\",\"uniqueid\":\"rngroup_R2020b_graphics\",\"description\":\"\",\"notes\":[{\"release\":\"R2020b\","
            + "\"title\":\"plot errors on empty data\",\"id\":\"plot_empty\",\"incompatibility\":true,\"category\":\"Graphics\"}]}]}],"
            + "\"filter\":{\"text\":\"Plotting\"},\"highlightexpand\":{\"plotting\":[\"plot\",\"plots\",\"plotting\"]}}",
            json.getJsonString());
    }

    @Test
    public void releaseWithoutNotesGivesAnEmptyGroup() throws Exception {
        final ReleaseNoteRequest request = new ReleaseNoteRequest();
        // A requested release with no notes still yields its own empty node in the grouped tree.
        request.setReleases("R2019b");
        final ReleaseNoteResults results = retrieve(request);
        assertEquals(Arrays.asList(), ids(results));
        assertEquals(" [R2019b]", tree(results.getGroupedResults(GroupType.RELEASE, GroupSortOption.DESCENDING)));
    }

    @Test
    public void aFileWithoutNotesAndANoteTitledDirectlyInTheBodyAreIndexed() throws Exception {
        // The files lie in a folder named after the product's short name, and its parent is passed
        // as the root below.
        final File help = FOLDER.newFolder("plain", "proda");
        // This page has only a release heading and no rn_item note.
        Files.write(new File(help, "release-notes-R2019a.html").toPath(),
            "<html><body><h2 id=\"intro\">R2019a</h2><p>No changes.</p></body></html>".getBytes("UTF-8"));
        // This note's microdata sits directly in the body, with no heading inside the note.
        Files.write(new File(help, "release-notes-R2019b.html").toPath(), ("<html><body><h3 id=\"late\">Late note</h3>"
            + "<div itemscope><div itemprop=\"rn_item\" itemscope itemid=\"late\"><span itemprop=\"rn_title\">Late note</span></div></div>"
            + "</body></html>").getBytes("UTF-8"));
        final IndexDocumentIterator notes = new ReleaseNoteDocumentIterator(help.getParentFile(), PRODUCT, DocLanguage.ENGLISH, new JsoupHtmlToDomAdapter());
        notes.beforeIndex();
        final List<String> ids = new ArrayList<String>();
        while (notes.hasNext()) {
            final Map<? extends SearchField, String> values = notes.next().getIndexValues();
            // Documents without a note ID are release descriptions, so their release is recorded
            // instead.
            ids.add(values.containsKey(ReleaseNoteAttribute.ID) ? values.get(ReleaseNoteAttribute.ID) : values.get(ReleaseNoteDescriptionField.RELEASE));
        }
        // The descriptions for R2019b and R2019a come first, then the note "late", then a document
        // that has neither a note ID nor a release.
        assertEquals(Arrays.asList("R2019b", "R2019a", "late", null), ids);
    }

    @Test
    public void categoryMapExpandsKnownGroupsOfAProduct() {
        // For "matlab", "Performance" also brings in "Performance and Big Data", and "Other" is
        // kept unchanged; for "proda" nothing is added.
        assertEquals(Arrays.asList("Performance", "Performance and Big Data", "Other"),
            ReleaseNoteCategoryMap.expandCategories("matlab", "Performance", "Other"));
        assertEquals(Arrays.asList("Performance"), ReleaseNoteCategoryMap.expandCategories("proda", "Performance"));
    }
}
