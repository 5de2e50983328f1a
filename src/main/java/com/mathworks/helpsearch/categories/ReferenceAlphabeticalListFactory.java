package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.reference.ReferenceData;

/**
 * Category node factory used for creating nodes for alphabetical reference lists.
 * <p>
 * Ancestor categories become tree nodes, the selected category becomes an
 * alphabetical reference list node, and sibling categories become count-only
 * nodes. Any other position is not supported.
 *
 */
class ReferenceAlphabeticalListFactory extends CategoryNodeFactory<ReferenceData> {

    @Override
    protected CategoryNode<ReferenceData> doCreateNode(DocumentationCategory category, CategoryPosition position) {
        // Each position maps to a node type. Positions outside these three are rejected.
        switch (position) {
            case ANCESTOR:
                return createParentTreeNode(category);
            case SELECTED:
                return createReferenceListNode(category);
            case SIBLING:
                return createSiblingNode(category);
            default:
                // Reached for any position other than ancestor, selected or sibling.
                throw new IllegalStateException("Alphabetical lists only contain ancestor, selected, and sibling nodes");
        }
    }
    
    private CategoryNode<ReferenceData> createParentTreeNode(DocumentationCategory category) {
        // Passing this factory means nodes created below an ancestor also go through the switch
        // above.
        return new CategoryTreeNode<ReferenceData>(category, this, CategoryPosition.ANCESTOR);
    }

    private CategoryNode<ReferenceData> createReferenceListNode(DocumentationCategory category) {
        return new AlphabeticalReferenceListNode(category);
    }

    private CategoryNode<ReferenceData> createSiblingNode(DocumentationCategory category) {
        return new CountOnlyCategoryNode<ReferenceData>(category, CategoryPosition.SIBLING);
    }
}
