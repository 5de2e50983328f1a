/*
 * Stores dot-separated source patterns in a tree with one level per pattern part, and turns a
 * dotted lookup path into reference entities. add walks or creates child nodes part by part and
 * attaches a ReferenceMapping to the node where the pattern ends. Lookup walks the tree the same
 * way, but at each level it follows both the case-insensitive exact child and the wildcard child,
 * so one path can reach several nodes. Each node reached then builds entities from the original
 * path, in the sort order of its mappings.
 */
package com.mathworks.helpsearch.reference.map;

import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A node in the function map entity tree.
 */
public class ReferenceEntityNode {

    /**
     * Sorted by ReferenceMapping.compareTo, which also decides duplicates: a mapping that compares
     * equal to one already held is not added again.
     */
    private final SortedSet<ReferenceMapping> fMappings = new TreeSet<ReferenceMapping>();
    /**
     * Keys are lowercased with the English locale both when adding and when looking up, so path
     * parts match regardless of case.
     */
    private Map<String, ReferenceEntityNode> fSimpleChildren =
            new HashMap<String, ReferenceEntityNode>();
    /**
     * One child shared by every bracketed part at this level, whatever name is inside the
     * brackets, so "[a]" and "[b]" lead to the same node.
     */
    private ReferenceEntityNode fWildcardNode = null;

    public List<ReferenceEntity> getReferenceEntities(String path) {
        // No entity type is given here, so the type stays null all the way down to each mapping.
        return getReferenceEntities(path, null);
    }

    private List<ReferenceEntity> getReferenceEntities(String path, RefEntityType type) {
        // split drops trailing empty strings, so "a.b." searches the same as "a.b". An empty path
        // becomes a single empty part.
        String[] parts = path.split("\\.");
        List<ReferenceEntityNode> nodes = findNodesByPath(Arrays.asList(parts));
        if (nodes.isEmpty()) {
            return Collections.emptyList();
        }

        List<ReferenceEntity> entities = new LinkedList<ReferenceEntity>();
        for (ReferenceEntityNode node : nodes) {
            entities.addAll(node.getEntitiesForType(path, type));
        }
        
        return entities;
    }

    /**
     * Depth-first: consumes one part per level and returns every node where the parts run out. For
     * example, with "a.b" and "a.[x]" stored, the path "a.b" yields both end nodes. The sublist is
     * a view of the list, so no parts are copied per level.
     */
    private List<ReferenceEntityNode> findNodesByPath(List<String> pathParts) {
        if (pathParts.isEmpty()) {
            return Arrays.asList(this);
        }

        List<ReferenceEntityNode> foundNodes = new LinkedList<ReferenceEntityNode>();
        String currentPart = pathParts.get(0);
        List<String> remainingParts = pathParts.subList(1, pathParts.size());

        List<ReferenceEntityNode> children = getChildren(currentPart);
        for (ReferenceEntityNode child : children) {
            foundNodes.addAll(child.findNodesByPath(remainingParts));
        }
        
        return foundNodes;
    }

    private List<ReferenceEntityNode> getChildren(String name) {
        List<ReferenceEntityNode> children = new LinkedList<ReferenceEntityNode>();

        ReferenceEntityNode simple = getSimpleChild(name);
        if (simple != null) {
            children.add(simple);
        }

        // The wildcard child is tried even when a simple child matched, which lets one part follow
        // both branches.
        if (fWildcardNode != null) {
            children.add(fWildcardNode);
        }
        
        return children;
    }

    private ReferenceEntityNode getSimpleChild(String name) {
        return fSimpleChildren.get(name.toLowerCase(Locale.ENGLISH));
    }

    private List<ReferenceEntity> getEntitiesForType(String path, RefEntityType type) {
        // The original path is split again with its case kept, so mappings see the caller's
        // spelling rather than the lowercased keys.
        String[] pathParts = path.split("\\.");
        List<ReferenceEntity> mappedEntities = new ArrayList<ReferenceEntity>(fMappings.size());
        for (ReferenceMapping mapping : fMappings) {
            ReferenceEntity entity = mapping.mapSourceEntity(pathParts, type);
            // Mappings that yield null are skipped, and results keep the order of the mapping set.
            if (entity != null) {
                mappedEntities.add(entity);
            }
        }

        return mappedEntities;
    }

    public void add(String srcPattern, String destPattern,
            RefEntityType destType) {
        ReferenceMapping mapping = new ReferenceMapping(srcPattern, destPattern, destType);
        add(srcPattern, mapping);
    }
    
    /**
     * Missing nodes are created along the way, so adding never stops for lack of a branch. Adding
     * the same pattern twice reaches the same end node.
     */
    private void add(String srcPattern, ReferenceMapping mapping) {
        String[] path = srcPattern.split("\\.");
        ReferenceEntityNode currentNode = this;
        for (String pathPart : path) {
            currentNode = currentNode.getChildForAdd(pathPart);
        }

        currentNode.addMapping(mapping);
    }

    private void addMapping(ReferenceMapping mapping) {
        fMappings.add(mapping);
    }

    private ReferenceEntityNode getChildForAdd(String name) {
        if (isWildcardName(name)) {
            if (fWildcardNode == null) {
                fWildcardNode = new ReferenceEntityNode();
            }
            return fWildcardNode;
        }

        return getChildForAdd(name.toLowerCase(Locale.ENGLISH), fSimpleChildren);
    }

    /**
     * Returns the existing child for the key, or inserts and returns a new empty node.
     */
    private static <T> ReferenceEntityNode getChildForAdd(
            T name, Map<T, ReferenceEntityNode> nodeMap) {
        if (nodeMap.containsKey(name)) {
            return nodeMap.get(name);
        }

        ReferenceEntityNode newNode = new ReferenceEntityNode();
        nodeMap.put(name, newNode);
        return newNode;
    }

    /**
     * Only the first and last characters are checked, so "[]" also counts as a wildcard.
     */
    private static boolean isWildcardName(String name) {
        return name.startsWith("[") && name.endsWith("]");
    }
}
