/*
 * A node in a documentation category tree, used as the CATEGORY facet, with a label, relative
 * path, node id and parent link. Equality, hashing and the index, query and facet values all rest
 * on the node id alone. Categories with the same id but different labels or parents are therefore
 * equal and share one facet value.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.facets.DocFacet;
import com.mathworks.helpsearch.facets.DocumentationFacetVisitor;
import com.mathworks.helpsearch.facets.Facetable;

import java.util.LinkedList;
import java.util.List;

public class ResultCategory implements Comparable<ResultCategory>, Facetable {
    private final String fLabel;
    private final String fRelativePath;
    private final String fNodeId;
    private final ResultCategory fParent;

    public ResultCategory(ResultCategory parent, String label, String relPath, String nodeId) {
        fParent = parent;
        fLabel = label;
        fRelativePath = relPath;
        fNodeId = nodeId;
    }

    public DocFacet getFacetType() {
        return DocFacet.CATEGORY;
    }

    /**
     * A null parent marks a root, which is where getNodesRootFirst stops.
     */
    public ResultCategory getParent() {
        return fParent;
    }

    public String getLabel() {
        return fLabel;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    public String getNodeId() {
        return fNodeId;
    }

    public List<ResultCategory> getNodesRootFirst() {
        // Each node is inserted at the front while walking up the parents, so leaf C under B under
        // root A gives [A, B, C].
        final List<ResultCategory> nodes = new LinkedList<>();
        ResultCategory currentCat = this;

        while (currentCat != null) {
            nodes.add(0, currentCat);
            currentCat = currentCat.getParent();
        }

        return nodes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResultCategory) {
            final ResultCategory bcc = (ResultCategory) obj;
            return fNodeId.equals(bcc.getNodeId());
        }

        return false;
    }

    public int compareTo(ResultCategory o) {
        // Sorts by label and breaks ties by node id: two "Graphics" categories with ids "a1" and
        // "b2" put "a1" first.
        final int byLabel = fLabel.compareTo(o.fLabel);
        if (byLabel == 0) {
            return fNodeId.compareTo(o.getNodeId());
        }

        return byLabel;
    }

    @Override
    public int hashCode() {
        return fNodeId.hashCode();
    }

    public String getIndexValue() {
        return getNodeId();
    }

    public String getQueryStringValue() {
        return getNodeId();
    }

    public String getFacetId() {
        return getNodeId();
    }

    public void accept(DocumentationFacetVisitor visitor) {
        visitor.visit(this);
    }
}
