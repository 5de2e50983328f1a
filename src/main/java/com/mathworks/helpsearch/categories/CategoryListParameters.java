/*
 * Holds the product short name, category id and options of a category list request, and sorts the
 * request into one of three levels. It is above product level when there is no product name,
 * product level when the category id is null, empty or "index", and category level otherwise.
 * getParentParameters moves one level up that hierarchy and carries the options along.
 */
package com.mathworks.helpsearch.categories;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CategoryListParameters {
    enum CategoryLevel {
        ABOVE_PRODUCT,
        PRODUCT,
        CATEGORY;
    }

    private final String fProductShortName;
    private final String fCategoryId;
    private final Map<String, String> fOptions = new HashMap<String, String>();
    private boolean fHasListTypeSearchField = false;

    public CategoryListParameters(final String productShortName, final String categoryId) {
        this(productShortName, categoryId, Collections.<String, String>emptyMap());
    }

    public CategoryListParameters(final String productShortName, final String categoryId, final Map<String, String> options) {
        fProductShortName = productShortName;
        fCategoryId = categoryId;
        fOptions.putAll(options);
    }

    /**
     * Example: ("p", "index") is at product level and gives (null, ""), which is above product
     * level. An above-product request returns itself, and a category-level request gets the given
     * parentId under the same product.
     */
    CategoryListParameters getParentParameters(final String parentId) {
        if (this.isAboveProductLevel()) {
            return this;
        } else if (this.isProductLevel()) {
            return new CategoryListParameters(null, "", fOptions);
        }
        return new CategoryListParameters(fProductShortName, parentId, fOptions);
    }

    String getProductShortName() {
        return fProductShortName;
    }

    public String getCategoryId() {
        // A null id is reported as "index", which isProductLevel also treats as product level.
        return fCategoryId == null ? "index" : fCategoryId;
    }

    CategoryLevel getCategoryLevel() {
        if (isAboveProductLevel()) {
            return CategoryLevel.ABOVE_PRODUCT;
        } else if (isProductLevel()) {
            return CategoryLevel.PRODUCT;
        }
        return CategoryLevel.CATEGORY;
    }

    boolean isAboveProductLevel() {
        // A name made only of whitespace counts as absent.
        return fProductShortName == null || fProductShortName.trim().isEmpty();
    }

    boolean isProductLevel() {
        return !isAboveProductLevel() && (fCategoryId == null || fCategoryId.isEmpty() || fCategoryId.equals("index"));
    }

    Map<String, String> getOptions() {
        return Collections.unmodifiableMap(fOptions);
    }

    void setHasListTypeSearchField(final boolean hasListTypeSearchField) {
        fHasListTypeSearchField = hasListTypeSearchField;
    }

    boolean getHasListTypeSearchField() {
        return fHasListTypeSearchField;
    }
}
