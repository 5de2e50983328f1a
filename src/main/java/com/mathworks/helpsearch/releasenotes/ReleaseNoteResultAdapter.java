/*
 * Converts release notes to index documents and search results back to release notes, using the
 * same ReleaseNoteAttribute field names both ways. Booleans go in as 1 or 0. The ID field carries
 * the note id followed by its nested anchors, which the reverse path strips off. Content is
 * written to the index but not read back, so rebuilt notes get an empty content string. Their doc
 * set item is resolved by short name against the DocumentationSet given at construction.
 */
package com.mathworks.helpsearch.releasenotes;

import static com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute.*;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

import java.util.Collection;

public class ReleaseNoteResultAdapter implements SearchResultAdapter<ReleaseNote> {
    private final DocumentationSet fDocSet;

    public ReleaseNoteResultAdapter(DocumentationSet docSet) {
        fDocSet = docSet;
    }

    @Override
    public ReleaseNote adaptResult(SearchResult result) {

        String id = getIdFromSearchResult(result);
        String title = result.getFieldValue(ReleaseNoteAttribute.TITLE.getFieldName());
        String titleHtml = result.getFieldValue(ReleaseNoteAttribute.TITLE_HTML.getFieldName());
        
        String release = result.getFieldValue(ReleaseNoteAttribute.RELEASE.getFieldName());
        String categoryName = result.getFieldValue(ReleaseNoteAttribute.CATEGORY.getFieldName());
        String categoryId = result.getFieldValue(ReleaseNoteAttribute.CATEGORY_ID.getFieldName());
        // Same fallback as the microdata adapter: an empty category id takes the category name.
        if (categoryId == null || categoryId.isEmpty())
        {
            categoryId = categoryName;
        }
        ReleaseNoteCategory category = new ReleaseNoteCategory(categoryId, categoryName);
        
        boolean feature = getBooleanValue(result, FEATURE);
        boolean compat = getBooleanValue(result, COMPATIBILITY);
        String shortName = result.getFieldValue(ReleaseNoteAttribute.DOC_SET_ITEM.getFieldName());
        DocSetItem item = fDocSet.getDocSetItemByShortName(shortName);
        return new ReleaseNote(item, id, title, titleHtml, "", release, category, feature, compat);
    }

    /**
     * The ID field holds the id followed by space-separated anchors, so the first token is the id;
     * "rn12 opts legacy" gives rn12.
     */
    private static String getIdFromSearchResult(SearchResult result) {
        String idField = result.getFieldValue(ID.getFieldName());
        final String[] parts = idField.split("\\s+");
        if (parts.length > 0) {
            return parts[0];
        }
        return "";
    }

    private static boolean getBooleanValue(SearchResult result, ReleaseNoteAttribute field) {
        String fieldValue = result.getFieldValue(field.getFieldName());
        // Anything other than exactly 1, including null, reads as false.
        return "1".equals(fieldValue);
    }

    static IndexDocument<ReleaseNoteAttribute> toIndexDocument(ReleaseNote releaseNote) {
        IndexDocument<ReleaseNoteAttribute> indexDocument = new IndexDocument<>();
        indexDocument.addFieldValue(DOC_SET_ITEM, releaseNote.getDocSetItem().getShortName());
        indexDocument.addFieldValue(ID, getIdFieldValue(releaseNote));
        indexDocument.addFieldValue(TITLE, releaseNote.getTitle());
        indexDocument.addFieldValue(TITLE_HTML, releaseNote.getTitleHtml());
        indexDocument.addFieldValue(CONTENT, releaseNote.getContent());
        indexDocument.addFieldValue(RELEASE, releaseNote.getRelease());
        
        String category = releaseNote.getCategory();
        // Collapses whitespace runs to single spaces and maps a null category to an empty string.
        category = (category == null) ? "" : category.replaceAll("\\s+", " ");
        indexDocument.addFieldValue(CATEGORY, category);
        
        indexDocument.addFieldValue(CATEGORY_ID, releaseNote.getCategoryId());
        
        indexDocument.addFieldValue(FEATURE, getIndexValue(releaseNote.isFeature()));
        indexDocument.addFieldValue(COMPATIBILITY, getIndexValue(releaseNote.isCompatibility()));
        return indexDocument;
    }

    private static String getIndexValue(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Joins the id and each nested anchor with single spaces in the collection's order, so rn12
     * with anchors opts and legacy gives "rn12 opts legacy"; with no anchors the id stands alone.
     */
    private static String getIdFieldValue(ReleaseNote releaseNote) {
        String id = releaseNote.getId();
        Collection<String> nestedAnchors = releaseNote.getNestedAnchors();
        if (nestedAnchors.isEmpty()) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id);
        for (String nestedAnchor : nestedAnchors) {
            sb.append(' ').append(nestedAnchor);
        }
        return sb.toString();
    }
}
