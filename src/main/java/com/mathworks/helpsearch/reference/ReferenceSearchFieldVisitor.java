/*
 * Walks a search expression tree in place and, on every node, adds each ReferenceSearchField whose
 * enum constant name equals that of a DocumentationSearchField already on the node. Matching is by
 * constant name only, so a page field with no same-named reference field gets nothing added.
 * Compound nodes are updated before their children, and each child is reached through accept,
 * which calls back the visit overload for its own type. getLegacyField does the reverse lookup for
 * a single field.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchVisitor;
import com.mathworks.search.SimpleSearchExpression;
import com.mathworks.search.WildcardSearchExpression;

import java.util.ArrayList;

/**
 * Lets a reference search written on page fields (such as {@code DocumentationSearchField.RELATIVE_PATH})
 * also search the reference field of the same name, through the whole expression tree.
 */
class ReferenceSearchFieldVisitor implements SearchVisitor {

    /**
     * Scans all DocumentationSearchField constants for one with the same name and returns it, or
     * null when no constant matches.
     */
    static DocumentationSearchField getLegacyField(ReferenceSearchField field) {
        for (DocumentationSearchField legacyField : DocumentationSearchField.values()) {
            if (legacyField.name().equals(field.name())) {
                return legacyField;
            }
        }
        return null;
    }

    private static void addReferenceFields(SearchExpression expression) {
        // Walks a copy, so fields added inside the loop do not change the collection being
        // iterated.
        for (SearchField field : new ArrayList<SearchField>(expression.getSearchFields())) {
            if (field instanceof DocumentationSearchField) {
                for (ReferenceSearchField refField : ReferenceSearchField.values()) {
                    // The contains check keeps a reference field from being added twice, for
                    // example when the visitor runs over the same tree again.
                    if (refField.name().equals(((DocumentationSearchField) field).name())
                            && !expression.getSearchFields().contains(refField)) {
                        expression.addSearchField(refField);
                    }
                }
            }
        }
    }

    @Override
    public void visit(SimpleSearchExpression expression) {
        addReferenceFields(expression);
    }

    @Override
    public void visit(PartialWordSearchExpression expression) {
        addReferenceFields(expression);
    }

    @Override
    public void visit(WildcardSearchExpression expression) {
        addReferenceFields(expression);
    }

    @Override
    public void visit(ExactPhraseSearchExpression expression) {
        addReferenceFields(expression);
    }

    @Override
    public void visit(CompoundSearchExpression expression) throws SearchException {
        // A SearchException from a child ends the walk, leaving the nodes visited before it
        // already changed.
        addReferenceFields(expression);
        for (SearchExpression child : expression.getExpressions()) {
            child.accept(this);
        }
    }
}
