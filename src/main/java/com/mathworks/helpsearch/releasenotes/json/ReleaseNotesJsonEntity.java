/*
 * Groups a flat list of release notes by release into ReleaseItemsJsonEntity builders and emits
 * them as a JSON array with one element per release. All grouping happens in the constructor, so
 * building the JSON only reads the finished map.
 */
package com.mathworks.helpsearch.releasenotes.json;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.releasenotes.ReleaseNote;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReleaseNotesJsonEntity extends JsonEntityBuilder {
    private final Map<String, ReleaseItemsJsonEntity> fReleases;

    public ReleaseNotesJsonEntity(List<ReleaseNote> releaseNotes) {
        // The reversed TreeMap orders releases by descending string comparison, so 'B' comes
        // before 'A' in the output array.
        final Map<String, ReleaseItemsJsonEntity> releases = new TreeMap<String, ReleaseItemsJsonEntity>(Collections.reverseOrder());
        for (ReleaseNote note : releaseNotes) {
            handleReleaseNote(releases, note);
        }
        // The map is made read-only once it is filled, which fixes the set of releases when
        // construction ends.
        fReleases = Collections.unmodifiableMap(releases);
    }

    /**
     * Creates a release's builder the first time the release is seen, and hands every note,
     * including the first, to addReleaseNote.
     */
    private static void handleReleaseNote(final Map<String, ReleaseItemsJsonEntity> releases,
                                          final ReleaseNote note) {
        final String noteRelease = note.getRelease();
        if (releases.containsKey(noteRelease)) {
            releases.get(noteRelease).addReleaseNote(note);
        } else {
            ReleaseItemsJsonEntity releaseItem = new ReleaseItemsJsonEntity(noteRelease);
            releaseItem.addReleaseNote(note);
            releases.put(noteRelease, releaseItem);
        }
    }

    protected JsonEntity buildJsonEntity() {
        final JsonArray array = new JsonArray();
        array.addEntities(fReleases.values());
        return array;
    }
}
