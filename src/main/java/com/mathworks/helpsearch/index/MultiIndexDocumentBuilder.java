/*
 * Produces every index document for one DocumentationDocument in a single list. The list holds, in
 * order, the doc-center documents, the reference documents, then the category and example
 * documents. Popularities and booster are shared across calls and handed to a doc-center builder
 * created for each call. The reference builder is created once and bound to the doc set item given
 * at construction. The category and example builders are created fresh on every call and take no
 * configuration.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.categories.CategoryIndexDocumentBuilder;
import com.mathworks.helpsearch.examples.ExampleIndexDocumentBuilder;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.reference.ReferenceIndexDocumentBuilder;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.ArrayList;
import java.util.List;

/**
 *  {@link IndexDocumentBuilder} that creates index documents for multiple
 *  index document types (doc center index documents and reference index
 *  documents).
 */
public class MultiIndexDocumentBuilder
        implements IndexDocumentBuilder<SearchField> {
    private final PagePopularities fPopularities;
    private final DocumentBooster fBooster;
    private final ReferenceIndexDocumentBuilder fRefIndexDocBuilder;

    /**
     * @param popularities Relative popularity values.
     * @param booster Relevance boosting procedure for index documents.
     * @param docSetItem The doc center doc set item.
     */
    public MultiIndexDocumentBuilder(PagePopularities popularities,
                                     DocumentBooster booster,
                                     DocSetItem docSetItem) {
        fPopularities = popularities;
        fBooster = booster;
        fRefIndexDocBuilder = new ReferenceIndexDocumentBuilder(docSetItem);
    }

    @Override
    public List<IndexDocument<? extends SearchField>> createIndexDocuments(
            DocumentationDocument doc) {
        // Built separately because the doc-center and reference lists use different field types,
        // which are widened into one list below.
        List<IndexDocument<? extends DocumentationSearchField>> fDocIndexDocs = createDocCenterIndexDocuments(doc);
        List<IndexDocument<? extends ReferenceSearchField>> fRefIndexDocs = createReferenceIndexDocuments(doc);
        List<IndexDocument<? extends SearchField>> indexDocs =
            new ArrayList<IndexDocument<? extends SearchField>>();
        // Cannot cast a strongly-typed Collection instance.
        for (IndexDocument<?extends DocumentationSearchField> docIndexDoc : fDocIndexDocs) {
            indexDocs.add(docIndexDoc);
        }
        for (IndexDocument<?extends ReferenceSearchField> refIndexDoc : fRefIndexDocs) {
            indexDocs.add(refIndexDoc);
        }
        // Category and example documents come after all doc-center and reference entries; each
        // builder is a new instance per call.
        indexDocs.addAll(new CategoryIndexDocumentBuilder().createIndexDocuments(doc));
        indexDocs.addAll(new ExampleIndexDocumentBuilder().createIndexDocuments(doc));
        return indexDocs;
    }

    public List<IndexDocument<? extends DocumentationSearchField>> createDocCenterIndexDocuments(
            DocumentationDocument doc) {
        // A new builder is made for each document, holding only this instance's popularities and
        // booster.
        DocCenterIndexDocumentBuilder docIndexBuilder =
                new DocCenterIndexDocumentBuilder(fPopularities, fBooster);
        return docIndexBuilder.createIndexDocuments(doc);
    }

    public List<IndexDocument<? extends ReferenceSearchField>> createReferenceIndexDocuments(DocumentationDocument doc) {
        // Reused across documents, so every reference document is built for the doc set item
        // passed to the constructor.
        return fRefIndexDocBuilder.createIndexDocuments(doc);
    }

}
