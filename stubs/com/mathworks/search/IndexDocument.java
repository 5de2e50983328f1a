/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one document to index, one value a field, in the order they were added, with the
 * document's boost and any per-field boosts.
 */
public class IndexDocument<T extends SearchField> {
    private final Map<T, String> fValues = new LinkedHashMap<T, String>();
    private final Map<T, Float> fFieldBoosts = new HashMap<T, Float>();
    private float fBoost = 1f;

    public void addFieldValue(T field, String value) {
        fValues.put(field, value);
    }

    public Map<T, String> getIndexValues() {
        return Collections.unmodifiableMap(fValues);
    }

    public void setBoost(float boost) {
        fBoost = boost;
    }

    public void setFieldBoosts(Map<T, Float> boosts) {
        fFieldBoosts.putAll(boosts);
    }

    /**
     * The document boost times the field's own boost.
     */
    public float getFieldBoost(T field) {
        final Float boost = fFieldBoosts.get(field);
        return fBoost * (boost == null ? 1f : boost);
    }
}
