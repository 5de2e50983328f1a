/*
 * Hands out an id for each breadcrumb label path by walking a tree of nodes that the whole process
 * shares from one static root. Each new node takes its label, lowercased and hyphenated, plus the
 * next number from a static counter. Within one run the same path therefore always returns the
 * same id.
 */
package com.mathworks.helpsearch.index.doccenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryNode {

    private static final CategoryNode sCategoryRootNode = new CategoryNode("");
    private static int sNextId = 1;

    private final String fUniqueId;
    private final Map<String, CategoryNode> fChildren = new HashMap<String, CategoryNode>();

    private CategoryNode(String label) {
        // For example, on a fresh run the labels Data Import then Text Files give data-import-1
        // and text-files-2. A later path of Data Import then Other reuses the first node and
        // yields other-3.
        fUniqueId = label.toLowerCase().replaceAll("\\s+", "-") + "-" + String.valueOf(sNextId++);
    }

    public static String getCategoryId(List<String> labels) {
        CategoryNode current = sCategoryRootNode;
        for (String label : labels) {
            if (current.hasChild(label)) {
                current = current.getChild(label);
            } else {
                current = current.addChild(label);
            }
        }
        return current.getUniqueId();
    }

    private String getUniqueId() {
        return fUniqueId;
    }

    private CategoryNode addChild(String label) {
        CategoryNode node = new CategoryNode(label);
        fChildren.put(label, node);
        return node;
    }

    private boolean hasChild(String label) {
        return fChildren.containsKey(label);
    }
    
    private CategoryNode getChild(String label) {
        return fChildren.get(label);
    }
}
