/*
 * Search field enum for the index's key/value metadata. Its only constant, METADATA, is indexed
 * and stored but not analyzed. It has weight 1, the SHOULD_OCCUR operator and no stemming, and it
 * returns itself as both its unstemmed field and its search field. A static map resolves field
 * names to constants.
 */
package com.mathworks.helpsearch.analysis;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.HashMap;
import java.util.Map;

/**
 * Meta data SearchFields for the key/value index
 */
public enum IndexMetaSearchField implements SearchField {

    /**
     * Arguments are name, indexed, stored and analyzed, in that order.
     */
    METADATA("metadata", true, true, false)
    ;

    private final String fName;
    private final boolean fIndexed;
    private final boolean fStored;
    private final boolean fAnalyzed;

    /**
     * Declared after the constants, so values() is already filled when this runs. A duplicate name
     * would overwrite the earlier constant in the map.
     */
    private static final Map<String, IndexMetaSearchField> BY_NAME = getFieldsByName();

    private static Map<String, IndexMetaSearchField> getFieldsByName()
    {
        final Map<String, IndexMetaSearchField> fieldMap=new HashMap<String, IndexMetaSearchField>();
        for(final IndexMetaSearchField field : IndexMetaSearchField.values()) {
            fieldMap.put(field.getFieldName(), field);
        }
        return fieldMap;
    }

    IndexMetaSearchField(final String name,
                         final boolean indexed,
                         final boolean stored,
                         final boolean analyzed) {
        fName=name;
        fIndexed=indexed;
        fStored=stored;
        fAnalyzed=analyzed;
    }

    public String getFieldName() {
        return fName;
    }

    public boolean isIndexed() {
        return fIndexed;
    }

    public boolean isStored() {
        return fStored;
    }

    public boolean isAnalyzed() {
        return fAnalyzed;
    }

    public boolean isStemmed() {
        return false;
    }

    public SearchField getUnStemmedField() {
        return this;
    }

    public float getWeight() {
        return 1.f;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    public SearchField getSearchField() {
        return this;
    }

}
