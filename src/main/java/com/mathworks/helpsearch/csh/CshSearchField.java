/*
 * Enumerates the index fields used for csh lookups, each with its own field name plus indexed and
 * stored flags. Every field is unanalyzed, unstemmed, weighted 1 and must occur, so a query on any
 * of them matches only the exact stored value.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

public enum CshSearchField implements SearchField<CshSearchField>
{
    /**
     * The flags are indexed then stored: CSH_TARGET is stored but not indexed, MAP_KEY and
     * TOPIC_MAP_KEY are indexed but not stored, and the rest are both.
     */
    CSH_PRODUCT("csh_product", true, true),
    CSH_TARGET("csh_target", false, true),
    MAP_KEY("csh_key", true, false),
    MAP_FILE_PATH("csh_mapfile", true, true),
    TOPIC_MAP_KEY("topic_map_key", true, false),
    ;

    private final String fFieldName;
    private final boolean fIndexed;
    private final boolean fStored;

    private CshSearchField(String fieldName, boolean indexed, boolean store)
    {
        fFieldName = fieldName;
        fIndexed = indexed;
        fStored = store;
    }

    public String getFieldName()
    {
        return fFieldName;
    }

    public boolean isIndexed()
    {
        return fIndexed;
    }

    public boolean isStored()
    {
        return fStored;
    }

    public boolean isAnalyzed()
    {
        return false;
    }

    public boolean isStemmed()
    {
        return false;
    }

    /**
     * No field here is stemmed, so each field is its own unstemmed form.
     */
    public SearchField getUnStemmedField()
    {
        return this;
    }

    public float getWeight()
    {
        return 1f;
    }

    public BooleanSearchOperator getBooleanOperator()
    {
        return BooleanSearchOperator.MUST_OCCUR;
    }

    public CshSearchField getSearchField()
    {
        return this;
    }
}
