/*
 * Runs a full doc-center indexing of the example product "exprod" with an ExampleIndexerObserver
 * attached. It then reads the exprod_examples.xml that the observer's XmlExampleMetadataWriter
 * leaves in the product folder. The sample pages are first copied into a temporary doc root, so
 * the written file lands there and not in the shared test resources. The asserts pin the exact XML
 * of each example and check that there are two.
 */
package com.mathworks.helpsearch.index.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.examples.ExamplesTest;
import com.mathworks.helpsearch.index.DocCenterIndexDocumentBuilder;
import com.mathworks.helpsearch.index.DocSearchIndexDocumentIterator;
import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.index.ProductIndexer;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.SearchLanguage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import host.JsoupHtmlToDomAdapter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The examples the pages' microdata name, written to exprod_examples.xml when indexing ends.
 */
public class ExampleIndexerObserverTest {
    @Rule
    public final TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void indexingWritesTheExampleMetadataFile() throws Exception {
        final File docRoot = fFolder.newFolder("docroot");
        final Path source = ExamplesTest.docRoot().toPath();
        // Files.walk lists a directory before its contents, so Files.copy creates each folder
        // before files are copied into it; try-with-resources closes the stream and the directory
        // handles it holds.
        try (Stream<Path> paths = Files.walk(source)) {
            // The cast turns the stream's iterator method into an Iterable, so a plain for-each
            // loop can walk it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                // The source root is skipped because the target root already exists, and
                // Files.copy onto an existing path throws.
                if (!path.equals(source)) {
                    // relativize followed by resolve keeps each entry's path below the source and
                    // rebuilds it under the new root.
                    Files.copy(path, docRoot.toPath().resolve(source.relativize(path).toString()));
                }
            }
        }
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        final DocProduct product = new SimpleDocProduct(docSet, "exprod", "Product exprod", "exprod");
        docSet.addProduct(product);
        // Pages are read from docRoot for product exprod, and the index goes to a separate indexes
        // folder.
        final SampleIndex config = new SampleIndex(docRoot, fFolder.newFolder("indexes"), "exprod");

        final DocSearchIndexDocumentIterator<DocumentationSearchField> iterator = new DocSearchIndexDocumentIterator<DocumentationSearchField>(
            config, product, new JsoupHtmlToDomAdapter(), new DocCenterIndexDocumentBuilder(null, null));
        // The observer is added before index() runs, so it sees every page and the end of
        // indexing, which is when the file is written.
        iterator.addObserver(new ExampleIndexerObserver(new XmlExampleMetadataWriter(docRoot, product, DocLanguage.ENGLISH)));
        new ProductIndexer(IndexUtils.createDocCenterIndexer(SearchLanguage.ENGLISH, config, true), iterator).index();

        // A breadcrumb's category id carries a counter that lives as long as the JVM.
        final String xml = new String(Files.readAllBytes(new File(docRoot, "exprod/exprod_examples.xml").toPath()),
            StandardCharsets.UTF_8).replaceAll("modeling-[0-9]+", "modeling-N");
        // Example: the tutorial page gives a titled example of type em, with its category id and
        // label taken from its breadcrumb, and the fields appear in this exact order.
        assertTrue(xml.contains("<example><id>tutmodel</id><title>Tutorial Model</title><type>em</type>"
            + "<docpageurl>guide/tutorial.html</docpageurl><categoryid>modeling-N</categoryid><categorylabel>Modeling</categorylabel>"
            + "<product>exprod</product><producthelplocation>exprod</producthelplocation><language>en</language></example>"));
        // The sine page's example has type fe and no title or category elements at all.
        assertTrue(xml.contains("<example><id>plotsine</id><type>fe</type><docpageurl>examples/plot_sine.html</docpageurl>"
            + "<product>exprod</product><producthelplocation>exprod</producthelplocation><language>en</language></example>"));
        // Splitting on n tags gives n+1 parts, so subtracting one counts the tags; exactly two
        // examples are written.
        assertEquals(2, xml.split("<example>").length - 1);
    }
}
