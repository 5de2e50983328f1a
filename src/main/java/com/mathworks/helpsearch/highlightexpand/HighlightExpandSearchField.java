/*
 * Defines the single search field that stores highlight-expand term groups. The field is indexed,
 * stored and analyzed but not stemmed, with weight 1 and a should-occur operator. Fields are
 * looked up by name through a map built once when the enum class initializes.
 */
package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.HashMap;
import java.util.Map;

public enum HighlightExpandSearchField implements SearchField {

    HIGHLIGHT_EXPAND("highlightexpand");//$NON-NLS-1$
    
    private final String fName;
    /**
     * Enum constants are created before this static field, so values() is already filled when the
     * map is built.
     */
    private static final Map<String, HighlightExpandSearchField> BY_NAME = getFieldsByName();

    private static Map<String, HighlightExpandSearchField> getFieldsByName() {
        final Map<String, HighlightExpandSearchField> fieldMap = new HashMap<String, HighlightExpandSearchField>();
        for (final HighlightExpandSearchField field : values()) {
            fieldMap.put(field.getFieldName(), field);
        }
        return fieldMap;
    }
    
    HighlightExpandSearchField(final String name) {
        fName = name;
    }

    public String getFieldName() {
        return fName;
    }
    
    public boolean isIndexed() {
        return true;
    }
    
    public boolean isStored() {
        return true;
    }
    
    public boolean isAnalyzed() {
        return true;
    }
    
    public boolean isStemmed() {
        return false;
    }
    
    /**
     * Being unstemmed, the field serves as its own unstemmed counterpart.
     */
    public SearchField getUnStemmedField() {
        return this;
    }
    
    public float getWeight() {
        return 1.0f;
    }
    
    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    public SearchField getSearchField() {
        return this;
    }

    /**
     * "highlightexpand" returns HIGHLIGHT_EXPAND; any other name, null included, returns null.
     */
    public static HighlightExpandSearchField fromFieldName(final String fieldName) {
        return BY_NAME.get(fieldName);
    }

}
