package com.mathworks.helpsearch;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each constant ties an index field name to how the field is handled: indexed, stored, analyzed
 * and, for the last three, stemmed. A field must be stored to be read back from a result, and
 * indexed to be searched.
 */
public enum DocumentationSearchField implements SearchField<DocumentationSearchField>, SynonymSearchField {
    /** path of the doc page */
    RELATIVE_PATH("relpath", true, true, false),

    /** display title of the doc page */
    TITLE_DISPLAY("displaytitle", false, true, false),
    
    /** for searching only, the title */
    TITLE_SEARCH("searchtitle", true, false, true),
    
    /** the body of the document page */
    BODY("body", true, false, true),
    
    /** an unindexed field to retrieve the body */
    BODY_STORED("body_stored", false, true, false),

    /** the type of the search result */
    RESULT_TYPE("resulttype", true, true, true),
    
    /** summary of the document page */
    SUMMARY("summary", true, true, true),
    
    /** description of the document page */
    DESCRIPTION("desc", false, true, false),
    
    /** node id (TOC node, not html) */
    NODE_ID("pageid", true, true, false),
    
    /** ID of the ancestor's TOC nodes */
    ANCESTOR_ID("ancestorid", true, true, true),
    
    /** ID of the parent node */
    PARENT_ID("parentid", true, false, false),
    
    /** ancestor's label used as bread crumb */
    ANCESTOR_LABEL("ancestorlabel", false, true, false),
    
    /** numeric score for document based on popularity */
    POPULARITY("popularity", false, true, false),
    
    /* Productmatch */
    PRODUCT("product", true, true, false),
    
    /* stored, unindexed category field */
    UNFACETED_CATEGORY("catfacet", false, true, false),
    
    /** an example ID */
    EXAMPLE_ID("example_id", true, true, true),

    /** true if the page contains examples */
    HAS_EXAMPLES("has_examples", true, false, false),

    /** name of the page */
    PAGE_NAME("pagename", true, false, true),

    /** field containing ToolboxContentType **/
    TOOLBOX_CONTENT_TYPE("tbxcntnttype", false, true, false),

    /*  thumbnail image location */
    THUMBNAIL("thumbnail", false, true, false),
    
    /** the required products information */
    REQUIRED_PRODUCTS("reqprod", false, true, false),
    
    /**fields used for stemming */
    BODY_STEMMING("stemmedbody", true, false, true, true),
    /**
     * Each stemmed field has a plain counterpart in getUnStemmedField. A new stemmed field needs a
     * case there, or it maps to itself.
     */
    SUMMARY_STEMMING("stemmedsummary", true, false, true, true),
    TITLE_STEMMING("stemmedtitle", true, false, true, true);
    
    private final String fName;
    private final boolean fIndexed;
    private final boolean fStored;
    private final boolean fAnalyzed;
    private final boolean fStemmed;

    /**
     * Static fields of an enum are set after all constants exist, so values() is complete here.
     * Field names must stay distinct, or the later constant replaces the earlier one in this map.
     */
    private static final Map<String,DocumentationSearchField> BY_NAME =
            getFieldsByName();
    private static Map<String, DocumentationSearchField> getFieldsByName() {
        final Map<String, DocumentationSearchField> fieldMap =
                new HashMap<String, DocumentationSearchField>();
        for (final DocumentationSearchField field : values()) {
            fieldMap.put(field.getFieldName(), field);
        }
        return fieldMap;
    }

    /**
     * A LinkedHashSet keeps declaration order: BODY_STEMMING, SUMMARY_STEMMING, TITLE_STEMMING.
     */
    private static final Collection<DocumentationSearchField> STEMMING_FIELDS =
            collectStemmingFields();
    private static Collection<DocumentationSearchField> collectStemmingFields() {
        final Set<DocumentationSearchField> stemmingFields =
                new LinkedHashSet<DocumentationSearchField>();
        for (final DocumentationSearchField field : DocumentationSearchField.values()) {
            if (field.isStemmed()) {
                stemmingFields.add(field);
            }
        }
        return stemmingFields;
    }

    /**
     * Fields built with four flags are never stemmed.
     */
    DocumentationSearchField(String fieldName, boolean isIndexed, boolean isStored, boolean isAnalyzed) {
        fName = fieldName;
        fIndexed = isIndexed;
        fStored = isStored;
        fAnalyzed = isAnalyzed;
        fStemmed = false;
    }
    
    DocumentationSearchField(String fieldName, boolean isIndexed, boolean isStored, boolean isAnalyzed,
            boolean isStemmed) {
        fName = fieldName;
        fIndexed = isIndexed;
        fStored = isStored;
        fAnalyzed = isAnalyzed;
        fStemmed = isStemmed;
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
        return fStemmed;
    }

    /**
     * Maps a stemmed field to the field it was derived from. The title maps to TITLE_SEARCH, not
     * TITLE_DISPLAY. Every other field returns itself.
     */
    public SearchField getUnStemmedField() {
        switch (this) {
            case BODY_STEMMING:
                return BODY;
            case SUMMARY_STEMMING:
                return SUMMARY;
            case TITLE_STEMMING:
                return TITLE_SEARCH;
        }
        return this;
    }
    
    /**
     * Every field has equal weight 1.0 and is optional in a query.
     */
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
     * Returns null for an unknown name, and for null, since HashMap accepts a null key.
     */
    public static DocumentationSearchField fromFieldName(String name) {
        return BY_NAME.get(name);
    }
    
    public static Collection<DocumentationSearchField> getStemmingFields() {
        return STEMMING_FIELDS;
    }

    /**
     * Synonyms expand the text of a page's body.
     */
    @Override
    public boolean isSynonymSearchField() {
        return this == BODY || this == BODY_STEMMING;
    }
}
