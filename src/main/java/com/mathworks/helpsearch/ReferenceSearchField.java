/*
 * Describes the index fields of reference pages. Each constant carries its stored name and whether
 * the field is indexed, stored and analyzed. None is stemmed, so each field is its own unstemmed
 * field. Every field has weight 1 and the SHOULD_OCCUR operator. A name-to-field map, built once
 * when the class loads, supports reverse lookup.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.HashMap;
import java.util.Map;

public enum ReferenceSearchField implements SearchField<ReferenceSearchField> {
    /**
     * Indexed but not stored, so it can be searched on but cannot be read back from a hit.
     */
    REFPAGE_FLAG("ref_page", true, false, false),

    /**
     * Stored but not indexed, so it can be read from a hit but not searched on.
     */
    ENTITY_UNIQUE_ID("ref_unique_id", false, true, false),

    ENTITY_INFO("ref_entity", true, true, true),
    
    ENTITY_NAME("ref_name", true, false, true),
    
    ENTITY_INFO_CASE("ref_entity_case", true, false, true),

    ENTITY_NAME_CASE("ref_name_case", true, false, true),

    ENTITY_TYPE("ref_type", true, false, true),

    SUMMARY("ref_summary", true, true, true),

    DESCRIPTION("ref_desc", false, true, false),

    TITLE_DISPLAY("ref_displaytitle", false, true, false),

    TITLE_SEARCH("ref_searchtitle", true, false, true),
    
    PRODUCT("ref_product", true, true, false),

    RELATIVE_PATH("ref_relpath", true, true, false),

    SYNTAX_LINES("syntax", false, true, false),

    SEE_ALSO_LINK("see_also", false, true, false),

    ENTITY_GROUP("ref_entity_group", false, true, false),

    INDEX_ON_PAGE("ref_page_index", false, true, false),

    INPUT_VALUES("ref_input_values", false, true, false),

    CATEGORY_ANCESTOR_IDS("ref_category_ancestor_ids", true, true, true),

    LISTED_CATEGORY_ANCESTOR_IDS("ref_listed_category_ancestor_ids", true, false, true),

    EXTENDED_CAPABILITIES("ref_extended_capabilities", true, true, true);


    private final String fName;
    private final boolean fIndexed;
    private final boolean fStored;
    private final boolean fAnalyzed;

    /**
     * The map is built during static initialization, after all constants exist, so values() is
     * complete. The shown field names are all distinct, so no entry overwrites another.
     */
    private static final Map<String,ReferenceSearchField> BY_NAME = getFieldsByName();

    private static Map<String, ReferenceSearchField> getFieldsByName(){
        final Map<String,ReferenceSearchField> fieldMap = new HashMap<String, ReferenceSearchField>();
        for( final ReferenceSearchField field : values()){
            fieldMap.put(field.getFieldName(),field);
        }
        return fieldMap;
    }

    ReferenceSearchField(String fieldName, boolean isIndexed, boolean isStored, boolean isAnalyzed) {
        fName = fieldName;
        fIndexed = isIndexed;
        fStored = isStored;
        fAnalyzed = isAnalyzed;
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

    /**
     * Always false, so getUnStemmedField can return the field itself.
     */
    public boolean isStemmed() {
        return false;
    }
    
    public SearchField getUnStemmedField() {
        return this;
    }

    public float getWeight() {
        return 1.0f;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    public ReferenceSearchField getSearchField() {
        return this;
    }

    public static ReferenceSearchField fromFieldName(String name) {
        // Returns null for a name that matches no field.
        return BY_NAME.get(name);
    }
}
