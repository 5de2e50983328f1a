package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of a Documentation Category. This is an Immutable class.
 *
 */
public class DocumentationCategory {
    private final String fId;
    private final String fName;
    private final DocSetItem fDocSetItem;
    private final String fRelativePath;
    private final CategoryPath fCategoryPath;
    private final List<String> fChildIds;
    private final CategoryLeafItemInfo fLeafItemInfo;

    /**
     * Construct a DocumentationCategory.
     *
     * @param id the unique ID which can be used to set relationships with other categories.
     * @param name The name for display in the category structure.
     * @param docSetItem DocSetItem which represents the product to which the category belongs.
     * @param relativePath The relative path to the category file.
     * @param path The path representing the location of the category in the structure.
     * @param childIds The list of IDs by which the child categories can be identified.
     */
    public DocumentationCategory(final String id, final String name, final DocSetItem docSetItem,
                                 final String relativePath, final CategoryPath path, final List<String> childIds) {
        // Uses a fresh CategoryLeafItemInfo when no leaf item counts are given.
        this(id, name, docSetItem, relativePath, path, childIds, new CategoryLeafItemInfo());
    }

    /**
     * Construct a DocumentationCategory.
     *
     * @param id the unique ID which can be used to set relationships with other categories.
     * @param name The name for display in the category structure.
     * @param docSetItem DocSetItem which represents the product to which the category belongs.
     * @param relativePath The relative path to the category file.
     * @param path The path representing the location of the category in the structure.
     * @param childIds The list of IDs by which the child categories can be identified.
     * @param leafItemInfo The counts of examples and other items associated with this category
     */
    public DocumentationCategory(final String id, final String name, final DocSetItem docSetItem,
                                 final String relativePath, final CategoryPath path, final List<String> childIds, final CategoryLeafItemInfo leafItemInfo) {
        fId = id;
        fName = name;
        fDocSetItem = docSetItem;
        fRelativePath = relativePath;
        fCategoryPath = path;
        // Copies the list, so later changes to the caller's list do not reach this category. A
        // null childIds throws NullPointerException.
        fChildIds = new ArrayList<>(childIds);
        fLeafItemInfo = leafItemInfo;
    }

    /**
     * Creates a product level category node for a given DocItem
     *
     * @param docSetItem The docSetItem of a given documentation collection
     * @return A Documentation Category object representing that product
     */
    public static DocumentationCategory createProductLevelCategory(final DocSetItem docSetItem) {
        // For a product with short name X, the id is "X:index", the file is "index.html", and the
        // path has the single element "index".
        return new DocumentationCategory(docSetItem.getShortName() + ":index",
                                         docSetItem.getDisplayName(),
                                         docSetItem,
                                         "index.html",
                                         new CategoryPath(docSetItem, "index"),
                                         Collections.emptyList(),
                                         new CategoryLeafItemInfo());
    }

    /**
     * Gets the ID of this category.
     *
     * @return ID
     */
    public String getId() {
        return fId;
    }

    /**
     * Gets the name of this category for display.
     *
     * @return name for display
     */
    public String getName() {
        return fName;
    }

    /**
     * Gets the docSet of this category (helper)
     */
    public DocSetItem getDocSetItem() {
        return fDocSetItem;
    }

    /**
     * Gets the relative path to this category, assuming use of unencoded names.
     *
     * @return relative path, assuming use of unencoded names
     */
    public String getRelativePath() {
        return fRelativePath;
    }

    /**
     * Gets the category path for this category.
     *
     * @return CategoryPath object representing the location of this category within the doc collection.
     */
    public CategoryPath getCategoryPath() {
        return fCategoryPath;
    }

    /**
     * Gets the list of child IDs of this category.
     * @return A list of IDs of child categories
     */
    List<String> getChildIds() {
        // Read-only view over the private copy.
        return Collections.unmodifiableList(fChildIds);
    }

    /**
     * Gets the counts of leaf items associated with this category
     *
     */
    CategoryLeafItemInfo getLeafItemInfo() {
        return fLeafItemInfo;
    }

    /**
     * Depth is the number of path elements; a product-level category from
     * createProductLevelCategory has depth 1.
     */
    int getDepth() {
        return fCategoryPath.size();
    }

}
