/*
 * Builds a root category above every product, with empty identifiers, a product-less path, and one
 * child per product in the documentation set.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;

import java.util.ArrayList;
import java.util.List;

class AboveProductCategory extends DocumentationCategory
{
    AboveProductCategory(DocumentationSet docSet)
    {

        // The static helper runs before the super call, so the product name list is complete when
        // the parent constructor receives it.
        super("", "", null, "", new CategoryPath(null), getChildIds(docSet));
    }

    private static List<String> getChildIds(DocumentationSet docSet)
    {
        List<String> childIds = new ArrayList<String>();
        for (DocSetItem product: docSet.getAllProducts()) {
            childIds.add(product.getShortName());
        }
        
        return childIds;
    }
}
