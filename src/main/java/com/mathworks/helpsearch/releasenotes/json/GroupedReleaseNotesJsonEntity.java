/*
 * Builds one JSON object for grouped release-note results. It holds a map from each release to its
 * note ids, a recursive array of groups built from the results tree, and, when supplied, filter
 * values and highlight-expand data. buildJsonEntity drives the work: getReleaseSummaryJson walks
 * the flat note list, and getGroupedReleaseNotesJson recurses over the tree that the results
 * return for the chosen grouping and sort. Filter items must be merged in through addFilterObject
 * before the build for them to appear. Each note array comes from ReleaseNoteJsonArrayBuilder.
 */
package com.mathworks.helpsearch.releasenotes.json;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.search.HighlightExpandJsonEntity;
import com.mathworks.helpsearch.releasenotes.ReleaseNote;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteResults;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteTreeNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupedReleaseNotesJsonEntity extends JsonEntityBuilder {
    private final String fRnText;
    private final GroupType fPrimaryGrouping;
    private final GroupSortOption fPrimarySort;
    private final ReleaseNoteResults fReleaseNoteResults;
    /**
     * Starts empty, so the filter property is left out unless addFilterObject has supplied at
     * least one entry.
     */
    private final Map<String, String> fFilterItems = new HashMap<String, String>();
    private final List<Set<String>> fHighlightExpand;

    public GroupedReleaseNotesJsonEntity(final String rnText,
                                         final ReleaseNoteResults results,
                                         final GroupType primaryGrouping,
                                         final GroupSortOption primarySort,
                                         List<Set<String>> highLightExpand) {
        this.fRnText = rnText;
        this.fReleaseNoteResults = results;
        this.fPrimaryGrouping = primaryGrouping;
        this.fPrimarySort = primarySort;
        this.fHighlightExpand = highLightExpand;
    }

    /**
     * A null map is ignored, and a key that is already present takes the newer value.
     */
    public void addFilterObject(final Map<String, String> filterItems) {
        if (filterItems != null) {
            this.fFilterItems.putAll(filterItems);
        }
    }

    protected JsonEntity buildJsonEntity() {
        JsonObject entity = new JsonObject();

        entity.addJsonProperty("releases", getReleaseSummaryJson());

        // The root node itself is never emitted; only its children and their descendants become
        // groups.
        final ReleaseNoteTreeNode rootNode = fReleaseNoteResults.getGroupedResults(fPrimaryGrouping, fPrimarySort);

        entity.addJsonProperty("rngroups", getGroupedReleaseNotesJson(rootNode, "rngroup"));

        if (!fFilterItems.isEmpty()) {
            final JsonObject filterObj = new JsonObject();
            filterObj.addStringProperties(fFilterItems);
            entity.addJsonProperty("filter", filterObj);
        }

        // Highlight data is added only when the search text and the expand list are both non-null
        // and non-empty, and the text is lower-cased before it is passed on.
        if (fRnText != null && fHighlightExpand != null
                && !fRnText.isEmpty() && !fHighlightExpand.isEmpty()) {
            entity.addJsonProperty("highlightexpand",
                    new HighlightExpandJsonEntity(fRnText.toLowerCase(), fHighlightExpand));
        }

        return entity;
    }

    private JsonObject getReleaseSummaryJson() {
        final Map<String, List<String>> idsByRelease = getIdsByRelease();
        final JsonObject object = new JsonObject();
        for (final Map.Entry<String, List<String>> releaseEntry : idsByRelease.entrySet()) {
            final JsonArray ids = new JsonArray();
            ids.addStrings(releaseEntry.getValue());
            object.addJsonProperty(releaseEntry.getKey(), ids);
        }
        return object;
    }

    /**
     * Groups note ids by release in the order each release first appears, and the LinkedHashMap
     * carries that order into the JSON. For example, notes with releases A, B, A give A -> [id1,
     * id3] and B -> [id2].
     */
    private Map<String, List<String>> getIdsByRelease() {
        final Map<String, List<String>> idsByRelease = new LinkedHashMap<String, List<String>>();
        for (final ReleaseNote releaseNote : fReleaseNoteResults.getReleaseNotes()) {
            final String release = releaseNote.getRelease();
            List<String> ids;
            if (idsByRelease.containsKey(release)) {
                ids = idsByRelease.get(release);
                ids.add(releaseNote.getId());
            } else {
                ids = new LinkedList<String>();
                ids.add(releaseNote.getId());
                idsByRelease.put(release, ids);
            }
        }
        return idsByRelease;
    }

    /**
     * Each child becomes one object. uniqueIdPrefix is the parent's unique id, so unique ids chain
     * down the tree.
     */
    private JsonEntity getGroupedReleaseNotesJson(final ReleaseNoteTreeNode node, final String uniqueIdPrefix) {
        final JsonArray array = new JsonArray();

        for (final ReleaseNoteTreeNode childNode : node.getChildren()) {
            JsonObject childObj = new JsonObject();
            // Each run of whitespace becomes one underscore, so the id 'New Features' becomes
            // 'New_Features' and, at the top level, uniqueid becomes 'rngroup_New_Features'.
            final String id = childNode.getId().replaceAll("\\s+", "_");
            final String uniqueId = String.format("%s_%s", uniqueIdPrefix, id);
            childObj.addStringProperty("label", childNode.getName());
            childObj.addStringProperty("id", id);
            childObj.addStringProperty("uniqueid", uniqueId);
            childObj.addStringProperty("description", childNode.getDescription());

            List<ReleaseNote> notes = childNode.getReleaseNotes();
            // Notes and nested groups are each omitted when empty, so leaf groups carry no
            // rngroups property.
            if (notes != null && !notes.isEmpty()) {
                childObj.addJsonProperty("notes", ReleaseNoteJsonArrayBuilder.create(notes));
            }

            if (!childNode.getChildren().isEmpty()) {
                childObj.addJsonProperty("rngroups", getGroupedReleaseNotesJson(childNode, uniqueId));
            }
            array.addEntity(childObj);
        }

        return array;
    }
}
