/*
 * Holds the outcome of one release note search: the matching notes, category facet results,
 * per-release descriptions, and feature and compatibility totals. Package code fills these in
 * through the setters. getGroupedResults arranges the notes into a ReleaseNoteTreeNode tree,
 * nesting first by the chosen primary grouping and then by the remaining group types. The request
 * is kept so a search that filters only on releases can shape the tree.
 */
package com.mathworks.helpsearch.releasenotes;

import static com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute.RELEASE;

import com.mathworks.helpsearch.releasenotes.json.GroupSortOption;
import com.mathworks.helpsearch.releasenotes.json.GroupType;
import com.mathworks.search.facet.FacetResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseNoteResults {
    private final ReleaseNoteRequest fRequest;
    private final List<ReleaseNote> fReleaseNotes = new ArrayList<>();
    private final List<FacetResult<String>> fCategoryResults = new ArrayList<>();
    private final Map<String, String> fReleaseDescriptions = new HashMap<>();
    private int fNumCompatibilities = 0;
    private int fNumFeatures = 0;

    public ReleaseNoteResults(ReleaseNoteRequest request) {
        fRequest = request;
    }

    /**
     * These setters add to the stored collections, so calling one twice accumulates values instead
     * of replacing them.
     */
    void setReleaseNotes(List<ReleaseNote> releaseNotes) {
        fReleaseNotes.addAll(releaseNotes);
    }

    void setReleaseDescriptions(Map<String, String> descriptions) {
        fReleaseDescriptions.putAll(descriptions);
    }

    void setCategoryResults(List<FacetResult<String>> categoryResults) {
        fCategoryResults.addAll(categoryResults);
    }

    void setNumCompatibilities(int numCompatibilities) {
        fNumCompatibilities = numCompatibilities;
    }

    void setNumFeatures(int numFeatures) {
        fNumFeatures = numFeatures;
    }

    public List<ReleaseNote> getReleaseNotes(){
        return Collections.unmodifiableList(fReleaseNotes);
    }
    
    public List<FacetResult<String>> getCategoryResults() {
        return Collections.unmodifiableList(fCategoryResults);
    }

    public int getNumCompatibilities() {
        return fNumCompatibilities;
    }

    public int getNumFeatures() {
        return fNumFeatures;
    }

    /**
     * Builds a new tree on each call from the stored notes, adding them in list order.
     */
    public ReleaseNoteTreeNode getGroupedResults(GroupType primaryGrouping,
            GroupSortOption primarySort) {
        ReleaseNoteTreeNode rootNode = createRootNode(primaryGrouping, primarySort);

        List<GroupType> groupTypes = getGroupTypes(primaryGrouping);
        for (ReleaseNote releaseNote : fReleaseNotes) {
            groupReleaseNote(rootNode, releaseNote, groupTypes);
        }
        return rootNode;
    }

    private ReleaseNoteTreeNode createRootNode(GroupType primaryGrouping, GroupSortOption primarySort) {
        // Release descriptions reach the root only when grouping by release; other groupings get
        // an empty map.
        Map<String, String> descriptions = (primaryGrouping == GroupType.RELEASE) ? fReleaseDescriptions
                : Collections.<String, String> emptyMap();
        ReleaseNoteTreeNode rootNode = ReleaseNoteTreeNode.createRootNode(primarySort, descriptions);
        // For a request that filters only on releases, a child is created for each requested
        // release in request order before any note is added, so requested releases get nodes
        // whether or not a note matches them.
        if (primaryGrouping == GroupType.RELEASE && fRequest.isReleaseOnlyFilter()) {
            @SuppressWarnings("unchecked")
            Collection<String> requiredReleases = (Collection<String>) fRequest.getFieldValues()
                    .get(RELEASE);
            for (String release : requiredReleases) {
                rootNode.createChildNode(release, release);
            }
        }
        return rootNode;
    }

    /**
     * Puts the primary grouping first, then every other GroupType in enum order; with primary
     * CATEGORY this gives CATEGORY, then RELEASE, then any others.
     */
    private static List<GroupType> getGroupTypes(GroupType primaryGrouping) {
        List<GroupType> groupTypes = new ArrayList<>();
        groupTypes.add(primaryGrouping);
        groupTypes.addAll(EnumSet.complementOf(EnumSet.of(primaryGrouping)));
        return groupTypes;
    }

    private void groupReleaseNote(ReleaseNoteTreeNode groupedResults, ReleaseNote releaseNote,
            List<GroupType> groupingOrder) {
        // Group types that getGroupKey maps to null are dropped, so the key path has one entry per
        // supported type.
        List<ReleaseNoteGroupId> keys = new ArrayList<>();
        for (GroupType option : groupingOrder) {
            ReleaseNoteGroupId groupKey = getGroupKey(option, releaseNote);
            if (groupKey != null) {
                keys.add(groupKey);
            }
        }

        groupedResults.addReleaseNote(releaseNote, keys);
    }

    private static ReleaseNoteGroupId getGroupKey(GroupType option, ReleaseNote releaseNote) {
        switch(option) {
        // The note's category object is itself used as the group id.
        case CATEGORY : return releaseNote.getCategoryObject();
        case RELEASE: return new ReleaseGroupId(releaseNote.getRelease());
        default: return null;
        }
    }

    /**
     * Group id for a release, using the release string as both id and display name.
     */
    private static class ReleaseGroupId implements ReleaseNoteGroupId {
        private final String iRelease;

        private ReleaseGroupId(String release) {
            this.iRelease = release;
        }

        @Override
        public String getId() {
            return iRelease;
        }

        @Override
        public String getName() {
            return iRelease;
        }
    }
}
