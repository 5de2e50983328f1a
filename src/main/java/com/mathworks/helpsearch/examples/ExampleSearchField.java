/*
 * Lists the index fields used to store example pages. Each constant carries its indexed flag and
 * derives its stored field name from its own name. Every field is stored, unstemmed, weighted 1.0
 * and combined with SHOULD_OCCUR. Only the category-ancestor and supporting-file fields are
 * analyzed. A static map turns stored names back into constants.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum ExampleSearchField implements SearchField<ExampleSearchField> {
    TITLE(false),
    DESCRIPTION(false),
    RELATIVE_PATH(false),
    THUMBNAIL(false),
    TYPE(false),
    OPEN_COMMAND(false),
    ID(true),
    NAME(false),
    PRODUCT(true),
    CATEGORY_ANCESTOR_IDS(true),
    PRODUCT_TYPE(true),
    SUPPORTING_FILES(true),
    TOP_EXAMPLE(true),
    TOP_EXAMPLE_ORDER(false),
    EMBEDDED_EXAMPLE(true);

    /**
     * Enum static fields are initialized after the constants, so values() is fully populated when
     * this map is built.
     */
    private static final Map<String,ExampleSearchField> BY_NAME = getFieldsByName();
    private final boolean fIndexed;

    private static Map<String,ExampleSearchField> getFieldsByName() {
        final Map<String,ExampleSearchField> fieldMap = new HashMap<>();
        for (final ExampleSearchField field : values()) {
            fieldMap.put(field.getFieldName(), field);
        }
        return fieldMap;
    }

    ExampleSearchField(final boolean indexed) {
        fIndexed = indexed;
    }

    /**
     * The stored name is "ex_" plus the lower-cased constant, for example CATEGORY_ANCESTOR_IDS
     * gives "ex_category_ancestor_ids". The English locale keeps the lower-casing the same under
     * every default locale.
     */
    public String getFieldName() {
        return String.format("ex_%s", toString().toLowerCase(Locale.ENGLISH));
    }

    public boolean isIndexed() {
        return fIndexed;
    }

    public boolean isStored() {
        return true;
    }

    /**
     * Only these two fields are analyzed, which lets searches match individual entries within
     * their values, as the supporting-file lookup relies on.
     */
    public boolean isAnalyzed() {
        switch (this) {
            case CATEGORY_ANCESTOR_IDS:
            case SUPPORTING_FILES:
                return true;
            default:
                return false;
        }
    }

    public boolean isStemmed()  {
        return false;
    }

    public SearchField getUnStemmedField()  {
        return this;
    }

    public float getWeight() {
        return 1.0f;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    public ExampleSearchField getSearchField() {
        return this;
    }

    /**
     * Returns null for a name that does not belong to any constant.
     */
    public static ExampleSearchField fromFieldName(final String fieldName) {
        return BY_NAME.get(fieldName);
    }
}
