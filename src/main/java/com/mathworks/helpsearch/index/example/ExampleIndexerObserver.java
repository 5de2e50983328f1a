package com.mathworks.helpsearch.index.example;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentTracker;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexerObserver;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Observes the indexing process and looks for documents that have examples
 * attached and sends the result to the {@link ExampleMetadataWriter}
 */
public class ExampleIndexerObserver implements IndexerObserver<DocumentationSearchField> {

    /**
     * The set is keyed by example id. When two documents carry the same id, the first one added is
     * kept along with its category, and later ones are dropped.
     */
    private Set<Example> exampleSet = new HashSet<Example>();
    ExampleMetadataWriter fExampleMetadataWriter;

    public ExampleIndexerObserver(ExampleMetadataWriter exampleMetadataWriter) {
        fExampleMetadataWriter = exampleMetadataWriter;
    }

    public void indexingStarted() {
    }

    public void startDocument(DocumentTracker<DocumentationSearchField> documentTracker) {
    }

    public void parsedDocument(DocumentTracker<DocumentationSearchField> documentTracker) {
        DocumentationDocument doc = documentTracker.getDocumentationDocument();

        ResultCategory topLevelCategory = getResultCategory(doc.getBreadCrumbs());

        for (Example example : doc.getExamples()) {
            addExample(topLevelCategory, example);
        }
    }

    public void createdIndexDocument(DocumentTracker<DocumentationSearchField> documentTracker) {
    }

    public void endDocument(DocumentTracker<DocumentationSearchField> documentTracker) {
    }

    public void indexingFinished() {
        // All examples collected during the whole run are written here in one call.
        fExampleMetadataWriter.createMetadataDocument(getExamples());
    }

    /**
     * Adds an example object to our list of examples.
     *
     * @param example the example object to add
     */
    public void addExample(ResultCategory category, Example example) {
        // A copy is stored so that setting the category does not change the Example held by the
        // document.
        Example exampleClone = new Example(example);
        exampleClone.setResultCategory(category);

        exampleSet.add(exampleClone);
    }

    /**
     * Returns the root category of the first breadcrumb.
     * If there are no breadcrumbs, return null.
     *
     * @param breadCrumbs breadCrumb category
     * @return the top-level category of the doc
     */
    private ResultCategory getResultCategory(List<ResultCategory> breadCrumbs) {
        if(breadCrumbs != null && !breadCrumbs.isEmpty()) {
            ResultCategory category = breadCrumbs.get(0);
            // The builder stores only the innermost crumb, so the first node in root-first order
            // is the top-level category.
            return category.getNodesRootFirst().get(0);
        }
        return null;
    }

    public Collection<Example> getExamples() {
        // This is a read-only view backed by the set, so examples added later still show through
        // it.
        return Collections.unmodifiableCollection(exampleSet);
    }
}
