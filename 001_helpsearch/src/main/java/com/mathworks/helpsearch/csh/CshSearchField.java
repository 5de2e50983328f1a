/*
 * Defines the fields a CSH index document can carry, each with a field name plus flags saying
 * whether it is indexed and stored. Every field reports itself as not analyzed, with weight 1 and
 * MUST_OCCUR as its operator, so a term on any of these fields is required in a query.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

public enum CshSearchField implements SearchField<CshSearchField> {
    /**
     * Product and target are stored so they can be read back from a hit; the target alone is not
     * indexed.
     */
    CSH_PRODUCT("csh_product", true, true),
    CSH_TARGET("csh_target", false, true),

    /**
     * Key, map file path and topic-map key are indexed for lookup but not stored.
     */
    MAP_KEY("csh_key", true, false),
    MAP_FILE_PATH("csh_mapfile", true, false),
    TOPIC_MAP_KEY("topic_map_key", true, false);
    
    private final String fFieldName;
    private final boolean fIndexed;
    private final boolean fStored;
    
    private CshSearchField(final String fieldName, final boolean indexed, final boolean stored) {
        fFieldName = fieldName;
        fIndexed = indexed;
        fStored = stored;
    }

    @Override
    public String getFieldName() {
        return fFieldName;
    }

    public boolean isIndexed() {
        return fIndexed;
    }

    public boolean isStored() {
        return fStored;
    }

    public boolean isAnalyzed() {
        return false;
    }

    public float getWeight() {
        return 1;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.MUST_OCCUR;
    }

    @Override
    public CshSearchField getSearchField() {
        return this;
    }
}
