/*
 * Declares the fields of the documentation index, each with its name in the index and flags saying
 * whether its value is indexed, stored and analyzed. A name-to-field map, built once from those
 * names, backs fromFieldName, which DocumentationAnalyzer uses to pick per-field tokenizing. Every
 * field reports weight 1.0 and SHOULD_OCCUR, so no field is boosted or required when queried.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.HashMap;
import java.util.Map;

public enum DocumentationSearchField implements SearchField<DocumentationSearchField> {
    RELATIVE_PATH("relpath", true, true, false),
    TITLE_DISPLAY("displaytitle", false, true, false),
    TITLE_SEARCH("searchtitle", true, false, true),
    BODY("body", true, true, true),
    RESULT_TYPE("resulttype", true, true, false),
    SUMMARY("summary", true, true, true),
    DESCRIPTION("desc", false, true, false),
    NODE_ID("pageid", true, true, false),
    ANCESTOR_ID("ancestorid", true, true, true),
    PARENT_ID("parentid", true, false, false),
    ANCESTOR_LABEL("ancestorlabel", false, true, false),
    POPULARITY("popularity", false, true, false),
    PRODUCT("product", true, true, false),
    REFPAGE_FLAG("ref_page", true, false, false),
    REFPAGE_ENTITY_INFO("ref_entity", true, true, true),
    REFPAGE_ENTITY_NAME("ref_name", true, false, true),
    REFPAGE_ENTITY_INFO_CASE("ref_entity_case", true, false, true),
    REFPAGE_ENTITY_NAME_CASE("ref_name_case", true, false, true),
    REFPAGE_ENTITY_TYPE("ref_type", true, false, true),
    SYNTAX_LINES("syntax", false, true, false),
    UNFACETED_CATEGORY("catfacet", false, true, false),
    SEE_ALSO_LINK("see_also", false, true, false);


    /**
     * Initialized after the constants, since enum constants are created first; the names are all
     * distinct, so no entry overwrites another.
     */
    private static final Map<String, DocumentationSearchField> BY_NAME = getFieldsByName();

    private static Map<String, DocumentationSearchField> getFieldsByName() {
        final Map<String, DocumentationSearchField> fieldMap = new HashMap<>();
        for (DocumentationSearchField field : values()) {
            fieldMap.put(field.getFieldName(), field);
        }
        return fieldMap;
    }

    private final String fName;
    private final boolean fIndexed;
    private final boolean fStored;
    private final boolean fAnalyzed;

    /**
     * Arguments are name, indexed, stored, analyzed in that order: TITLE_DISPLAY is only stored
     * for display, while TITLE_SEARCH is indexed and analyzed but not stored.
     */
    DocumentationSearchField(String name, boolean indexed, boolean stored, boolean analyzed) {
        fName = name;
        fIndexed = indexed;
        fStored = stored;
        fAnalyzed = analyzed;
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

    public float getWeight() {
        return 1.0f;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    public DocumentationSearchField getSearchField() {
        return this;
    }

    /**
     * Exact, case-sensitive match; unknown names and null give null.
     */
    public static DocumentationSearchField fromFieldName(String fieldName) {
        return BY_NAME.get(fieldName);
    }
}
