/*
 * Runs the doc-set validation checks on a three-product doc set built in code and on a small
 * Lucene index written to a temporary folder. BaseCodeMappingCheck reads only the doc set.
 * IndexedProductsCheck, UnknownProductsCheck and ValidSearchIndexCheck also take an index
 * location. Each check reports messages grouped by status plus an overall severity. The index
 * lacks prodb and prodd, holds the unknown prodx and fills only three fields, so every index check
 * finds errors.
 */
package com.mathworks.helpsearch.product.validation;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexer;

import java.util.Arrays;
import java.util.Collections;

import org.apache.lucene.analysis.core.WhitespaceAnalyzer;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The doc-set checks against the base code map and the search index.
 */
public class DocSetValidationTest {
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * proda maps to AA alone and prodb to AA and BB, while prodd gets no base code.
     */
    private static DocumentationSet docSet() {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        docSet.addProduct(new SimpleDocProduct(docSet, "proda", "Product A", "proda"));
        docSet.addProduct(new SimpleDocProduct(docSet, "prodb", "Product B", "prodb"));
        docSet.addProduct(new SimpleDocProduct(docSet, "prodd", "Product D", "prodd"));
        docSet.getBaseCodeMap().addSimpleMapping("AA", docSet.getProductByShortName("proda"));
        docSet.getBaseCodeMap().addMultiBaseCodeMapping(docSet.getProductByShortName("prodb"), Arrays.asList("AA", "BB"));
        return docSet;
    }

    /**
     * An index of one page each of proda and of a product the doc set does not know, holding only
     * some of the fields searches need.
     */
    private IndexLocation index() throws Exception {
        // The rule gives each test a fresh temporary folder, so the index starts empty.
        final IndexLocation location = new FileSystemIndexLocation(fFolder.newFolder("index"), false);
        final LuceneIndexer indexer = new LuceneIndexer(location, SearchLanguage.ENGLISH,
            new WhitespaceAnalyzer(Version.LUCENE_4_10_4), true);
        // One document per name: proda is in the doc set, prodx is not.
        for (String product : Arrays.asList("proda", "prodx")) {
            final IndexDocument<DocumentationSearchField> doc = new IndexDocument<DocumentationSearchField>();
            doc.addFieldValue(DocumentationSearchField.PRODUCT, product);
            doc.addFieldValue(DocumentationSearchField.RELATIVE_PATH, "index.html");
            // Only the product, relative path and body fields are filled; every other field stays
            // absent.
            doc.addFieldValue(DocumentationSearchField.BODY, "some text");
            indexer.addDocument(doc);
        }
        // The index is closed before any check opens it.
        indexer.closeIndex();
        return location;
    }

    @Test
    public void baseCodeMappingIsOkForMappedProductsAndAnErrorForOthers() {
        final ValidationResponse response = new BaseCodeMappingCheck().validate(docSet());

        // The severity is ERROR even though two products are OK.
        assertEquals(ValidationResponse.Status.ERROR, response.getSeverity());
        // Each OK message pairs a mapped product's display name with its codes joined by commas.
        assertEquals(Arrays.asList("Product A : AA", "Product B : AA,BB"), response.getMessages().get(ValidationResponse.Status.OK));
        assertEquals(Collections.singletonList("Product D has no base code mapping."),
            response.getMessages().get(ValidationResponse.Status.ERROR));
        assertEquals(1, response.getTroubleshootingSteps().size());
    }

    @Test
    public void indexChecksFindMissingAndUnknownProductsAndFields() throws Exception {
        final DocumentationSet docSet = docSet();
        final IndexLocation index = index();

        // Documents are counted per product of the doc set: proda has 1, while prodb and prodd
        // have 0 and are reported as errors.
        final ValidationResponse indexed = new IndexedProductsCheck(docSet, index).validate(docSet);
        assertEquals(Collections.singletonList("Product A : 1"), indexed.getMessages().get(ValidationResponse.Status.OK));
        assertEquals(Arrays.asList("Product B : 0", "Product D : 0"), indexed.getMessages().get(ValidationResponse.Status.ERROR));

        // prodx is in the index but not in the doc set.
        final ValidationResponse unknown = new UnknownProductsCheck(docSet, index).validate(docSet);
        assertEquals(Collections.singletonList("Search index contains an unknown product: \"prodx\""),
            unknown.getMessages().get(ValidationResponse.Status.ERROR));

        // With three fields filled per document, the field check gives three OK and six ERROR
        // messages.
        final ValidationResponse fields = new ValidSearchIndexCheck(docSet, index).validate(docSet);
        assertEquals(3, fields.getMessages().get(ValidationResponse.Status.OK).size());
        assertEquals(6, fields.getMessages().get(ValidationResponse.Status.ERROR).size());
    }

    @Test
    public void missingIndexIsAnError() throws Exception {
        final DocumentationSet docSet = docSet();
        // A fresh folder holds no index at all; both checks answer with ERROR severity instead of
        // throwing.
        final IndexLocation nowhere = new FileSystemIndexLocation(fFolder.newFolder("empty"), false);

        assertEquals(ValidationResponse.Status.ERROR, new ValidSearchIndexCheck(docSet, nowhere).validate(docSet).getSeverity());
        assertEquals(ValidationResponse.Status.ERROR, new IndexedProductsCheck(docSet, nowhere).validate(docSet).getSeverity());
    }
}
