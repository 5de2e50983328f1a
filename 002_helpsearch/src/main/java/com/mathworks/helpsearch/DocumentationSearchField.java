/*
 * Names each field of a documentation index entry and records, per field, whether it is indexed,
 * stored and analyzed; other code reads a result's values by the name from getFieldName, and
 * DocumentationAnalyzer picks its tokenizer by that name.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.SearchField;

public enum DocumentationSearchField implements SearchField {
    RELATIVE_PATH("relpath", true, true, false),
    TITLE_DISPLAY("displaytitle", false, true, false),
    /**
     * The title is split in two: TITLE_SEARCH is indexed and analyzed for matching but not stored,
     * while TITLE_DISPLAY is stored for showing but never indexed.
     */
    TITLE_SEARCH("searchtitle", true, false, true),
    BODY("body", true, true, true),
    RESULT_TYPE("resulttype", true, true, false),
    SUMMARY("summary", true, true, true),
    NODE_ID("pageid", true, true, false),
    ANCESTOR_ID("ancestorid", true, true, true),
    PARENT_ID("parentid", true, false, false),
    ANCESTOR_LABEL("ancestorlabel", false, true, false),
    POPULARITY("popularity", false, true, false),
    PRODUCT("product", true, true, false),
    REFPAGE_ENTITY("ref_entity", true, true, true);

    private final String fName;
    private final boolean fIndexed;
    private final boolean fStored;
    private final boolean fAnalyzed;

    private DocumentationSearchField(String name, boolean indexed, boolean stored, boolean analyzed) {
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
}
