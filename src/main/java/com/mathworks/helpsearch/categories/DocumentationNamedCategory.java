package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.List;

/**
 * Extension of DocumentationCategory which uses a NamedCategoryPath to associate the documentation category with a named location in the doc structure, as opposed to
 * a mapped location.
 *
 */
public class DocumentationNamedCategory extends DocumentationCategory {
    /**
     * Holds the same object passed to the superclass as its path, kept with its narrower type so
     * callers need no cast.
     */
    private final NamedCategoryPath fNamedCategoryPath;

    public DocumentationNamedCategory(final String id, final String name, final DocSetItem docSetItem,
                                      final String relativePath, final NamedCategoryPath path, final List<String> childIds) {
        // The NamedCategoryPath also serves as the plain CategoryPath of the superclass.
        super(id, name, docSetItem, relativePath, path, childIds);
        fNamedCategoryPath = path;
    }

    public DocumentationNamedCategory(final String id, final String name, final DocSetItem docSetItem,
                                      final String relativePath, final NamedCategoryPath path, final List<String> childIds, final CategoryLeafItemInfo leafItemInfo) {
        super(id, name, docSetItem, relativePath, path, childIds, leafItemInfo);
        fNamedCategoryPath = path;
    }

    /**
     * Gets the NamedCategoryPath associated with this Documentation Named Category.
     *
     * @return NamedCategoryPath associated with this Documentation Named Category
     */
    public NamedCategoryPath getNamedCategoryPath() {
        return fNamedCategoryPath;
    }
}
