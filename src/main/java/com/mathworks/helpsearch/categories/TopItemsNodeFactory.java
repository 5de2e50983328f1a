/*
 * Picks the node type for each category of a top items list by its depth. The root gets the
 * subclass's above-product node. A product category gets a top-items node if its short name was
 * given to the constructor, and a count-only node otherwise. Any deeper category is rejected.
 */
package com.mathworks.helpsearch.categories;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

abstract class TopItemsNodeFactory<T extends CategoryLeafItem> extends CategoryNodeFactory<T>
{
    /**
     * Filled once in the constructor; duplicate names collapse, and an empty argument list means
     * no product gets a top-items node.
     */
    private final Set<String> fTopItemsShortNames = new HashSet<>();

    TopItemsNodeFactory(String... shortNames)
    {
        fTopItemsShortNames.addAll(Arrays.asList(shortNames));
    }

    @Override
    CategoryNode<T> doCreateNode(DocumentationCategory category, CategoryPosition position)
    {
        switch (category.getDepth())
        {
            case 0 : {
                return createAboveProductNode(category, position);
            }
            case 1 : {
                String shortName = category.getDocSetItem().getShortName();
                if (fTopItemsShortNames.contains(shortName)) {
                    return createTopItemsNode(category, position);
                }
                else {
                    return new CountOnlyCategoryNode<T>(category, position);
                }
            }
            default : {
                // Lists built by this factory have only two levels, a root and its product
                // categories.
                throw new IllegalArgumentException("Top items lists should not have nodes below depth 1");
            }
        }
    }

    abstract CategoryNode<T> createAboveProductNode(DocumentationCategory category, CategoryPosition position);

    abstract TopItemsCategoryNode<T> createTopItemsNode(DocumentationCategory category, CategoryPosition position);

}
