/*
 * Orders categories by depth, shallowest first, by subtracting the second depth from the first.
 */
package com.mathworks.helpsearch.categories;

import java.util.Comparator;

class CategoryDepthComparator implements Comparator<DocumentationCategory>
{
    @Override
    public int compare(DocumentationCategory cat1, DocumentationCategory cat2)
    {
        return cat1.getDepth() - cat2.getDepth();
    }
}
