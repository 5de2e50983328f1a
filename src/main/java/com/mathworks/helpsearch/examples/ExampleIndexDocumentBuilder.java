/*
 * Turns each example page found in a documentation document into a search index document of
 * ExampleSearchField values. The category paths listed on the document are shared by all its
 * examples but written only for full-page examples. A static list, filled through
 * addTopLevelExamples, marks top examples by relative path and gives their order. When built with
 * topExamplesOnly, the builder skips every example not in that list. Supporting files are indexed
 * both with and without their extensions.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.categories.DocumentationCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexDocumentBuilder;
import com.mathworks.search.IndexDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExampleIndexDocumentBuilder implements IndexDocumentBuilder<ExampleSearchField>
{
    /**
     * Shared by all instances and filled only through addTopLevelExamples; examples indexed before
     * a path is added are not marked as top examples.
     */
    private static final List<String> TOP_LEVEL_EXAMPLES = new ArrayList<>();

    private final boolean fTopExamplesOnly;

    public ExampleIndexDocumentBuilder()
    {
        this(false);
    }

    public ExampleIndexDocumentBuilder(boolean topExamplesOnly)
    {
        fTopExamplesOnly = topExamplesOnly;
    }

    @Override
    public List<IndexDocument<? extends ExampleSearchField>> createIndexDocuments(DocumentationDocument doc)
    {
        List<ExamplePage> examples = doc.getExamplePages();
        List<CategoryPath> categories = getCategories(doc);
        List<IndexDocument<? extends ExampleSearchField>> indexDocs = new ArrayList<>();
        for (ExamplePage example : examples) {
            IndexDocument<ExampleSearchField> indexDoc = createIndexDocument(example, categories);
            // Null means the example was skipped because it is not a top example.
            if (indexDoc != null) {
                indexDocs.add(indexDoc);
            }
        }

        return indexDocs;
    }

    private static List<CategoryPath> getCategories(DocumentationDocument doc)
    {
        List<DocumentationCategory> categories = doc.getListedDocumentationCategories();
        List<CategoryPath> paths = new ArrayList<>();
        for (DocumentationCategory category : categories) {
            paths.add(category.getCategoryPath());
        }

        return paths;
    }

    IndexDocument<ExampleSearchField> createIndexDocument(ExamplePage example, List<CategoryPath> categoryPaths)
    {
        // indexOf returns -1 when the path is absent, and the first position when the path appears
        // more than once.
        int topLevelIndex = TOP_LEVEL_EXAMPLES.indexOf(example.getRelativePath());
        if (fTopExamplesOnly && topLevelIndex < 0) {
            return null;
        }

        IndexDocument<ExampleSearchField> indexDoc = new IndexDocument<ExampleSearchField>();
        indexDoc.addFieldValue(ExampleSearchField.PRODUCT, example.getDocSetItem().getShortName());
        indexDoc.addFieldValue(ExampleSearchField.TITLE, example.getTitle());
        indexDoc.addFieldValue(ExampleSearchField.DESCRIPTION, example.getDescription());
        indexDoc.addFieldValue(ExampleSearchField.TYPE, example.getExampleType());
        indexDoc.addFieldValue(ExampleSearchField.OPEN_COMMAND, example.getOpenCommand());
        indexDoc.addFieldValue(ExampleSearchField.RELATIVE_PATH, example.getRelativePath());
        indexDoc.addFieldValue(ExampleSearchField.THUMBNAIL, example.getThumbnailUrl());
        indexDoc.addFieldValue(ExampleSearchField.ID, example.getCategoryLeafItemId());
        indexDoc.addFieldValue(ExampleSearchField.NAME, example.getExampleName());
        if (example.isFullPageExample()) {
            // Embedded examples get no category ancestors; EMBEDDED_EXAMPLE below records which
            // kind each example is.
            indexDoc.addFieldValue(ExampleSearchField.CATEGORY_ANCESTOR_IDS, CategoryPath.toSearchFieldString(categoryPaths));
        }
        indexDoc.addFieldValue(ExampleSearchField.SUPPORTING_FILES, getSupportingFilesIndexString(example.getSupportingFiles()));
        ExampleProductType type = example.getProductType();
        // An example with no product type simply omits this field.
        if (type != null) {
            indexDoc.addFieldValue(ExampleSearchField.PRODUCT_TYPE, type.toString());
        }
        if (topLevelIndex > -1) {
            indexDoc.addFieldValue(ExampleSearchField.TOP_EXAMPLE, "1");
            // The order is one-based, so the first listed path gets 1 and the third gets 3.
            indexDoc.addFieldValue(ExampleSearchField.TOP_EXAMPLE_ORDER, String.valueOf(topLevelIndex+1));
        }
        indexDoc.addFieldValue(ExampleSearchField.EMBEDDED_EXAMPLE, example.isFullPageExample() ? "0" : "1");
        return indexDoc;
    }

    public static void addTopLevelExamples(Collection<String> examplePageNameIds)
    {
        TOP_LEVEL_EXAMPLES.addAll(examplePageNameIds);
    }

    private static String getSupportingFilesIndexString(Collection<String> supportingFiles)
    {
        // Null or empty input gives an empty string.
        if (supportingFiles == null || supportingFiles.isEmpty()) {
            return "";
        }

        Collection<String> allIndexStrings = new ArrayList<>(supportingFiles);
        // Original names come first, then the stripped ones; for example, run.m and data.mat give
        // run.m data.mat run data.
        allIndexStrings.addAll(removeSupportingFileExtensions(supportingFiles));
        StringBuilder sb = new StringBuilder();
        for (String indexString : allIndexStrings) {
            sb.append(indexString).append(' ');
        }
        // The trim drops the trailing space left by the loop.
        return sb.toString().trim();
    }

    private static Collection<String> removeSupportingFileExtensions(Collection<String> supportingFiles)
    {
        Collection<String> extensionsRemoved = new ArrayList<>();
        for (String supportingFile : supportingFiles) {
            int extensionStart = supportingFile.lastIndexOf('.');
            // A name with no dot, or with its only dot at position 0 as in .gitignore, adds no
            // stripped form.
            if (extensionStart > 0) {
                extensionsRemoved.add(supportingFile.substring(0, extensionStart));
            }
        }

        return extensionsRemoved;
    }
}
