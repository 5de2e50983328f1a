/*
 * Multiplies together what the boosters return, folding them in constructor order from a neutral
 * 1. With no boosters the document boost is 1 and the field map is empty.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Combines boosters by multiplying their boosts, for the document and for each field.
 */
public class CompositeDocumentBooster implements DocumentBooster {
    private final List<DocumentBooster> fBoosters;

    public CompositeDocumentBooster(DocumentBooster... boosters) {
        fBoosters = Arrays.asList(boosters);
    }

    @Override
    public float getDocumentBoost(DocumentationDocument doc) {
        float boost = 1F;
        for (DocumentBooster booster : fBoosters) {
            // For example, boosts 2 and 0.5 give 1.
            boost *= booster.getDocumentBoost(doc);
        }
        return boost;
    }

    @Override
    public Map<DocumentationSearchField, Float> getFieldBoosts(DocumentationDocument doc) {
        Map<DocumentationSearchField, Float> boosts = new EnumMap<DocumentationSearchField, Float>(DocumentationSearchField.class);
        for (DocumentBooster booster : fBoosters) {
            for (Map.Entry<DocumentationSearchField, Float> fieldBoost : booster.getFieldBoosts(doc).entrySet()) {
                Float boost = boosts.get(fieldBoost.getKey());
                // A field's first value is multiplied into 1, and fields no booster names stay
                // absent rather than 1: {TITLE: 2} and {TITLE: 3, BODY: 4} give TITLE 6, BODY 4.
                boosts.put(fieldBoost.getKey(), (boost == null ? 1F : boost) * fieldBoost.getValue());
            }
        }
        return boosts;
    }
}
