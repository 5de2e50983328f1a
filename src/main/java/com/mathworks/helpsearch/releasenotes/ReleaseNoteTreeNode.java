package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.releasenotes.json.GroupSortOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Release Note tree node.
 *
 * <p>Nodes have an id and optionally a name and a description, and have either a collection of Release Notes or a
 * collection of child nodes.</p>
 */
public class ReleaseNoteTreeNode {

    private final Map<String, ReleaseNoteTreeNode> fChildrenById;
    private final List<ReleaseNote> fReleaseNotes = new ArrayList<ReleaseNote>();
    private final Map<String, String> fReleaseDescriptions;
    private final GroupSortOption fSortOption;

    private final String fId;
    private final String fName;
    private final String fDescription;

    /**
     * Root node with empty id, name and description. Its map supplies descriptions for its direct
     * children, looked up by group name.
     */
    private ReleaseNoteTreeNode(GroupSortOption sortOption, Map<String, String> releaseDescriptions)  {
        fChildrenById = new LinkedHashMap<String, ReleaseNoteTreeNode>();
        fSortOption = sortOption == null ? GroupSortOption.NONE : sortOption;
        fReleaseDescriptions = releaseDescriptions;
        fId = "";
        fName = "";
        fDescription = "";
    }

    /**
     * Child nodes get an empty description map, so nodes below the root's children always have an
     * empty description.
     */
    private ReleaseNoteTreeNode(GroupSortOption sortOption, String id, String name, String description) {
        fChildrenById = new LinkedHashMap<String, ReleaseNoteTreeNode>();
        fSortOption = sortOption == null ? GroupSortOption.NONE : sortOption;
        fReleaseDescriptions = Collections.emptyMap();
        fId = id;
        fName = name;
        fDescription = description;
    }

    /**
     * Creates a root {@link ReleaseNoteTreeNode}.
     * @param sortOption - group sort option; <code>null</code> means no sorting.
     * @param descriptionsByLabel - map of descriptions indexed by label, not <code>null</code>.
     * @return root node.
     */
    static ReleaseNoteTreeNode createRootNode(GroupSortOption sortOption, Map<String, String> descriptionsByLabel) {
        return new ReleaseNoteTreeNode(sortOption, descriptionsByLabel);
    }

    /**
     * Creates a child node.
     * @param groupId - Group id
     * @param groupName - Group name
     * @return child node
     */
    ReleaseNoteTreeNode createChildNode(String groupId, String groupName) {
        String description = fReleaseDescriptions.containsKey(groupName) ? fReleaseDescriptions.get(groupName) : "";
        // Children always use NONE, so only the root's direct children can come back sorted.
        ReleaseNoteTreeNode childNode = new ReleaseNoteTreeNode(GroupSortOption.NONE, groupId, groupName, description);
        // Putting an existing id replaces that child and drops its subtree. getChildNode checks
        // for the id first to avoid this.
        fChildrenById.put(groupId, childNode);
        return childNode;
    }

    /**
     * Inserts the Release Note into the correct location in the tree, given the group lineage.
     * @param releaseNote - Release Note to insert
     * @param groups - list of groups, not <code>null</code>; if empty, the note is added to this node
     */
    void addReleaseNote(ReleaseNote releaseNote, List<ReleaseNoteGroupId> groups) {
        // Each level consumes the first group. For example, groups [A, B] store the note under
        // root → A → B.
        if (groups.isEmpty()) {
            fReleaseNotes.add(releaseNote);
            return;
        }

        ReleaseNoteGroupId groupId = groups.get(0);
        ReleaseNoteTreeNode childNode = getChildNode(groupId);
        // subList is a view of the caller's list, so that list must not change during the call.
        childNode.addReleaseNote(releaseNote, groups.subList(1, groups.size()));
    }

    // Gets a child node corresponding to the given group. Inserts a new node if it does not exist.
    private ReleaseNoteTreeNode getChildNode(ReleaseNoteGroupId groupId) {
        if (fChildrenById.containsKey(groupId.getId())) {
            return fChildrenById.get(groupId.getId());
        }

        return createChildNode(groupId.getId(), groupId.getName());
    }

    public List<ReleaseNoteTreeNode> getChildren() {
        // The children are copied so that sorting leaves the map's insertion order intact.
        // Unsorted nodes return children in insertion order.
        List<ReleaseNoteTreeNode> children = new ArrayList<ReleaseNoteTreeNode>(fChildrenById.values());
        switch (fSortOption) {
        case ASCENDING:
            Collections.sort(children, new GroupNameComparator());
            break;
        case DESCENDING:
            Collections.sort(children, Collections.reverseOrder(new GroupNameComparator()));
            break;
        default:
            break;
        }

        return Collections.unmodifiableList(children);
    }

    public List<ReleaseNote> getReleaseNotes() {
        // Read-only view that reflects notes added later.
        return Collections.unmodifiableList(fReleaseNotes);
    }

    public String getId() {
        return fId;
    }

    public String getName() {
        return fName;
    }

    public String getDescription() {
        return fDescription;
    }

    private static class GroupNameComparator implements Comparator<ReleaseNoteTreeNode> {

        @Override
        public int compare(ReleaseNoteTreeNode node1, ReleaseNoteTreeNode node2) {
            // String.compareTo orders by UTF-16 code units, so the order is case-sensitive; for
            // example "Z" sorts before "a".
            return node1.getName().compareTo(node2.getName());
        }
    }

}
