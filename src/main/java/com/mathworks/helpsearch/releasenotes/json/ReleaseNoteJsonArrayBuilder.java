/*
 * Turns release notes into a JSON array holding one object per note, in the collection's iteration
 * order. The other release-note builders in this package use it to produce their note arrays.
 */
package com.mathworks.helpsearch.releasenotes.json;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.releasenotes.ReleaseNote;

import java.util.Collection;

class ReleaseNoteJsonArrayBuilder {
    private ReleaseNoteJsonArrayBuilder() {
    }

    static JsonArray create(final Collection<ReleaseNote> releaseNotes) {
        final JsonArray array = new JsonArray();
        for (ReleaseNote releaseNote : releaseNotes) {
            array.addEntity(createReleaseNoteJson(releaseNote));
        }
        return array;
    }

    private static JsonEntity createReleaseNoteJson(final ReleaseNote note) {
        JsonObject noteJson = new JsonObject();
        noteJson.addStringProperty("release", note.getRelease());
        String title = note.getTitleHtml();
        // The HTML title is preferred, and the plain title is used when the HTML one is null or
        // empty.
        if (title == null || title.isEmpty()) {
            title = note.getTitle();
        }
        noteJson.addStringProperty("title", title);
        noteJson.addStringProperty("id", note.getId());
        noteJson.addBooleanProperty("incompatibility", note.isCompatibility());
        final String category = note.getCategory();
        // A null or empty category is left out rather than written as an empty property.
        if (category != null && !category.isEmpty()) {
            noteJson.addStringProperty("category", note.getCategory());
        }
        return noteJson;
    }
}
