/*
 * Turns a release-note request's map of attributes to values into one search expression. Each
 * attribute gets its own expression from buildExpressionForField. When there are several
 * attributes, those expressions are joined in a MUST_OCCUR compound. Within one attribute, several
 * values each become SHOULD_OCCUR expressions inside a compound that is itself MUST_OCCUR.
 * CATEGORY is widened to search CATEGORY_ID as well, and only a value searched on CONTENT alone
 * goes through the query-string parser.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchStringParser;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class provides a method to create a {@link SearchExpression} from a {@link ReleaseNoteRequest}.
 */
class ReleaseNoteSearchExpressionBuilder {

    /**
     * Constructs a {@link SearchExpression}, using the {@link ReleaseNoteAttribute} - {@link String Value} pairs from the
     * {@link ReleaseNoteRequest}.
     *
     * If only one field is supplied, then no compound expression is created.
     * @param request - request for Release Notes
     * @return search expression
     */
    static SearchExpression buildSearchExpression(ReleaseNoteRequest request) {
        Map<ReleaseNoteAttribute, List<String>> fieldValues = request.getFieldValues();

        // A single attribute skips the compound wrapper and its expression is returned as is. With
        // no attributes, the loop adds nothing and an empty compound is returned.
        if (fieldValues.size() == 1) {
            return buildExpressionForField(fieldValues.entrySet().iterator().next());
        }

        CompoundSearchExpression compoundExpression = new CompoundSearchExpression();
        for (Entry<ReleaseNoteAttribute, List<String>> field : fieldValues.entrySet()) {
            compoundExpression.addExpression(buildExpressionForField(field));
        }
        // Every attribute's expression is required, so two attributes such as a release and a
        // category must both match.
        compoundExpression.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);

        return compoundExpression;
    }

    private static SearchExpression buildExpressionForField(Entry<ReleaseNoteAttribute, List<String>> fieldValues) {
        ReleaseNoteAttribute attribute = fieldValues.getKey();
        Collection<ReleaseNoteAttribute> expandedAttributes = expandAttribute(attribute);

        List<String> values = fieldValues.getValue();
        // A single value, for example [R2013a], is returned as one MUST_OCCUR expression. Two
        // values, for example [R2013a, R2013b], become two SHOULD_OCCUR expressions wrapped in a
        // MUST_OCCUR compound.
        if (values.size() == 1) {
            return createSearchExpression(expandedAttributes, values.get(0), BooleanSearchOperator.MUST_OCCUR);
        }

        List<SearchExpression> expressions = new ArrayList<SearchExpression>();
        for (String value : values) {
            expressions.add(createSearchExpression(expandedAttributes, value, BooleanSearchOperator.SHOULD_OCCUR));
        }

        // Create a CompoundSearchExpression when multiple values are passed in for the same attribute.
        CompoundSearchExpression compoundExpression = new CompoundSearchExpression(expressions);
        compoundExpression.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return compoundExpression;
    }

    /**
     * The EnumSet iterates in enum declaration order, so a category value is attached to both the
     * CATEGORY and CATEGORY_ID fields. Every other attribute stays a one-element list.
     */
    private static Collection<ReleaseNoteAttribute> expandAttribute(ReleaseNoteAttribute attribute) {
        if (attribute == ReleaseNoteAttribute.CATEGORY) {
            return EnumSet.of(ReleaseNoteAttribute.CATEGORY, ReleaseNoteAttribute.CATEGORY_ID);
        }
        return Collections.singletonList(attribute);
    }

    private static SearchExpression createSearchExpression(Collection<ReleaseNoteAttribute> attributes,
                                                           String value, BooleanSearchOperator operator) {
        // Each attribute in the collection becomes a search field of the same expression. The
        // operator chosen by the caller is applied last, after parsing.
        SearchExpression expression = parseSearchString(attributes, value);
        for (ReleaseNoteAttribute attribute : attributes) {
            expression.addSearchField(attribute);
        }
        expression.setBooleanOperator(operator);
        return expression;
    }

    private static SearchExpression parseSearchString(Collection<ReleaseNoteAttribute> attributes, String value) {
        // An expanded CATEGORY has size 2 and never reaches the parser. If a CONTENT string fails
        // to parse, its raw text is used as a simple expression instead of failing the whole
        // request.
        if (attributes.size() == 1 && attributes.contains(ReleaseNoteAttribute.CONTENT)) {
            try {
                return SearchStringParser.buildExpression(value);
            } catch (SearchException se) {
                return new SimpleSearchExpression(value);
            }
        }

        return new SimpleSearchExpression(value);
    }

    /**
     * The private constructor blocks instantiation because the class only offers static methods.
     */
    private ReleaseNoteSearchExpressionBuilder() {
    }
}
