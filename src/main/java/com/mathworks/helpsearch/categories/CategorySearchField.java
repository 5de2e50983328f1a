/*
 * Declares the fields of category documents in the search index, each named cat_ followed by the
 * lowercased constant name. Each constant fixes whether its field is indexed and analyzed; every
 * field is stored, never stemmed, weighted 1 and combined with MUST_OCCUR. fromName reverses
 * getFieldName.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.Locale;

public enum CategorySearchField implements SearchField<CategorySearchField> {
    ID(true, false),
    NAME,
    CHILDREN,
    ANCESTORS(true, true),
    ANCESTOR_LINKS,
    PAGE,
    PRODUCT(true, false),
    DEPTH,
    PARENT(true, false),
    EXAMPLE_IDS,
    REFERENCE_IDS,
    UNLISTED_REFERENCE_IDS,
    LIST_PAGE_TYPES(true, true);

    private static final String FIELD_PREFIX = "cat_";

    private final boolean fIndexed;
    private final boolean fAnalyzed;

    /**
     * Constants declared without arguments are neither indexed nor analyzed.
     */
    private CategorySearchField() {
        this(false);
    }

    private CategorySearchField(boolean indexed) {
        this(indexed, false);
    }

    private CategorySearchField(boolean indexed, boolean analyzed) {
        fIndexed = indexed;
        fAnalyzed = analyzed;
    }

    @Override
    public String getFieldName() {
        // E.g. LIST_PAGE_TYPES gives cat_list_page_types; the fixed English locale keeps case
        // mapping independent of the default locale.
        return FIELD_PREFIX + toString().toLowerCase(Locale.ENGLISH);
    }

    public boolean isIndexed() {
        return fIndexed;
    }

    public boolean isStored() {
        return true;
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
        return 1;
    }

    public BooleanSearchOperator getBooleanOperator() {
        return BooleanSearchOperator.MUST_OCCUR;
    }

    public CategorySearchField getSearchField() {
        return this;
    }

    public static CategorySearchField fromName(String name) {
        // The prefix match ignores case, so CAT_Name resolves to NAME; a name without the prefix
        // or with an unknown suffix returns null instead of throwing.
        if (name.toLowerCase(Locale.ENGLISH).startsWith(FIELD_PREFIX)) {
            try {
                return CategorySearchField.valueOf(name.substring(FIELD_PREFIX.length()).toUpperCase(Locale.ENGLISH));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
