/*
 * Turns a category or landing documentation page into a search index document that describes one
 * category, or into nothing. createIndexDocuments filters the page and picks the category.
 * createIndexDocument then fills the fields from that category, its category path and its leaf
 * item info. Two helpers join lists of ids and types into space-separated strings.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexDocumentBuilder;
import com.mathworks.search.IndexDocument;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static com.mathworks.helpsearch.categories.CategorySearchField.*;

public class CategoryIndexDocumentBuilder implements IndexDocumentBuilder<CategorySearchField>
{
    @Override
    public List<IndexDocument<? extends CategorySearchField>> createIndexDocuments(DocumentationDocument doc)
    {
        // Only category and landing pages are indexed. A page whose relative path is exactly
        // "examples.html" returns no documents, even when it is one of those page kinds.
        if((!doc.isCategoryPage() && !doc.isLandingPage()) || doc.getRelativePath().equals("examples.html")){
            return Collections.emptyList();
        }

        List<DocumentationCategory> categories = doc.getAllDocumentationCategories();
        if(categories == null || categories.isEmpty())
        {
            return Collections.emptyList();
        }
        // Only the first category is indexed. Any further categories the document holds produce no
        // index documents.
        DocumentationCategory catToIndex = categories.get(0);

        return Collections.singletonList(createIndexDocument(catToIndex, doc.getListPageTypes()));
    }

    private static IndexDocument<CategorySearchField> createIndexDocument(DocumentationCategory category, Collection<String> listPageTypes)
    {
        IndexDocument<CategorySearchField> indexDoc = new IndexDocument<CategorySearchField>();

        indexDoc.addFieldValue(ID, category.getId());
        indexDoc.addFieldValue(PRODUCT, category.getDocSetItem().getShortName());
        indexDoc.addFieldValue(PAGE, category.getRelativePath());
        CategoryPath path = category.getCategoryPath();
        indexDoc.addFieldValue(ANCESTORS, path.toSearchFieldString());
        // A path of size 0 or 1 has no parent, so PARENT is stored as an empty string rather than
        // left out. For longer paths the value is the category id of path.getParent().
        if(path.size() < 2){
            indexDoc.addFieldValue(PARENT, "");
        }
        else{
            String parentId = path.getParent().getCategoryId();
            indexDoc.addFieldValue(PARENT, parentId);
        }
        indexDoc.addFieldValue(CHILDREN, createChildString(category.getChildIds()));
        // DEPTH is the number of entries in the category path as a decimal string, for example "3"
        // for a path of three entries.
        indexDoc.addFieldValue(DEPTH, String.valueOf(category.getCategoryPath().size()));
        indexDoc.addFieldValue(NAME, category.getName());

        CategoryLeafItemInfo leafItemInfo = category.getLeafItemInfo();
        indexDoc.addFieldValue(EXAMPLE_IDS, leafItemInfo.getExampleIdsIndexString());
        indexDoc.addFieldValue(REFERENCE_IDS, leafItemInfo.getListedReferenceEntitiesIndexString());
        indexDoc.addFieldValue(UNLISTED_REFERENCE_IDS, leafItemInfo.getUnlistedReferenceEntitiesIndexString());

        // The field is added only when there is at least one type, so an empty collection leaves
        // LIST_PAGE_TYPES absent from the document.
        if(!listPageTypes.isEmpty()){
            indexDoc.addFieldValue(LIST_PAGE_TYPES, buildRefListTypesString(listPageTypes));
        }

        return indexDoc;
    }

    /**
     * Each id is followed by a space and trim drops the trailing one, so ["a", "b"] gives "a b"
     * and an empty list gives "". Trim would also strip any whitespace at the start of the first
     * id.
     */
    private static String createChildString(List<String> childIds)
    {
        StringBuilder sb = new StringBuilder();
        for(String childId : childIds)
        {
            sb.append(childId).append(' ');
        }

        return sb.toString().trim();
    }

    private static String buildRefListTypesString(Collection<String> refEntityTypes){
        StringBuilder builder = new StringBuilder();
        for(String type: refEntityTypes){
            builder.append(' ').append(type);
        }
        // Each type is prefixed with a space, so dropping the first character removes only the
        // leading separator: ["x", "y"] builds " x y" and returns "x y". An empty collection
        // returns "".
        return builder.length() > 0 ? builder.toString().substring(1) : "";
    }
}
