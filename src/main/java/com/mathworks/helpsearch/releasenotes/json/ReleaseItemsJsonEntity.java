/*
 * Collects the notes of one release and builds that release's JSON object. The object lists every
 * note id in insertion order, groups notes that have a non-empty category under that category in
 * order of first appearance, and keeps notes without a category in a separate list. Notes must be
 * added through addReleaseNote before buildJsonEntity runs, and each note array is produced by
 * ReleaseNoteJsonArrayBuilder.
 */
package com.mathworks.helpsearch.releasenotes.json;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.releasenotes.ReleaseNote;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReleaseItemsJsonEntity extends JsonEntityBuilder {
    private final String fRelease;
    private final List<String> fAllIds = new ArrayList<String>();
    private final Map<String, List<ReleaseNote>> fCategories = new LinkedHashMap<String, List<ReleaseNote>>();
    private final List<ReleaseNote> fUncategorizedNotes = new ArrayList<ReleaseNote>();

    ReleaseItemsJsonEntity(final String release) {
        fRelease = release;
    }

    /**
     * Every note's id goes into the ids list whether or not the note has a category. Null and
     * empty categories both count as uncategorized.
     */
    void addReleaseNote(final ReleaseNote note) {
        fAllIds.add(note.getId());
        final String category = note.getCategory();
        if (category != null && !category.isEmpty()) {
            final List<ReleaseNote> categoryNotes = getCategoryList(category);
            categoryNotes.add(note);
        } else {
            fUncategorizedNotes.add(note);
        }
    }

    /**
     * Creates and registers an empty list the first time a category is seen, so later notes in
     * that category append to the same list.
     */
    private List<ReleaseNote> getCategoryList(final String category) {
        if (fCategories.containsKey(category)) {
            return fCategories.get(category);
        } else {
            final List<ReleaseNote> notes = new ArrayList<ReleaseNote>();
            fCategories.put(category, notes);
            return notes;
        }
    }

    @Override
    protected JsonEntity buildJsonEntity() {
        JsonObject releaseObj = new JsonObject();
        releaseObj.addStringProperty("release", fRelease);
        JsonArray ids = new JsonArray();
        ids.addStrings(fAllIds);
        releaseObj.addJsonProperty("ids", ids);
        // The categories and notes properties are each emitted only when they have content, while
        // ids is always present, even when it is empty.
        if (!fCategories.isEmpty()) {
            JsonArray categoriesArray = new JsonArray();
            for (final Map.Entry<String, List<ReleaseNote>> category : fCategories.entrySet()) {
                JsonObject categoryObj = new JsonObject();
                categoryObj.addStringProperty("label", category.getKey());
                categoryObj.addJsonProperty("notes", ReleaseNoteJsonArrayBuilder.create(category.getValue()));
                categoriesArray.addEntity(categoryObj);
            }
            releaseObj.addJsonProperty("categories", categoriesArray);
        }
        if (!fUncategorizedNotes.isEmpty()) {
            releaseObj.addJsonProperty("notes", ReleaseNoteJsonArrayBuilder.create(fUncategorizedNotes));
        }
        return releaseObj;
    }
}
