/*
 * Holds child category nodes keyed by category id, accepting only the child ids the given category
 * declares.
 */
package com.mathworks.helpsearch.categories;

class SubCategoryCollection<T extends CategoryLeafItem, U extends CategoryNode<T>> extends CategorySubItemCollection<U> {

    SubCategoryCollection(DocumentationCategory category) {
        super(category.getChildIds());
    }

    public boolean add(U subCategory) {
        return addItem(subCategory.getCategoryPath().getCategoryId(), subCategory);
    }
}
