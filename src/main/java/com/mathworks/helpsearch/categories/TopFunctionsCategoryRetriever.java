/*
 * Builds the top functions category list on the same above-product scheme as top examples, but
 * only the product with short name matlab gets a top-items node. That node's ids come from the
 * category's listed reference entities, each turned into a key by ReferenceTreeFactory. Each added
 * ReferenceData is filed under the key of its own entity. The node's collection is ordered by a
 * comparator that, among pages of one entity, puts the page named after the function first and
 * then prefers shorter paths.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.SearchEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

class TopFunctionsCategoryRetriever extends AboveProductCategoryRetriever<ReferenceData>
{
    TopFunctionsCategoryRetriever(SearchEngine searchEngine,
                                  DocumentationSet allProducts,
                                  ReferenceListRetriever refRetriever)
    {
        super(searchEngine, allProducts, new TopFunctionsNodeFactory(), refRetriever);
    }

    private static class TopFunctionsNodeFactory extends TopItemsNodeFactory<ReferenceData>
    {
        TopFunctionsNodeFactory()
        {
            super("matlab");
        }

        @Override
        CategoryNode<ReferenceData> createAboveProductNode(DocumentationCategory category, CategoryPosition position)
        {
            return new CategoryTreeNode<>(category, this, position);
        }

        @Override
        TopItemsCategoryNode<ReferenceData> createTopItemsNode(DocumentationCategory category, CategoryPosition position)
        {
            // Keys are built the same way as in getTopItemKey, so a leaf item's key can match one
            // of these ids.
            List<String> ids = new ArrayList<>();
            Collection<ReferenceEntity> items = category.getLeafItemInfo().getListedReferenceEntities();
            for (ReferenceEntity entity : items) {
                ids.add(ReferenceTreeFactory.getRefItemKey(entity));
            }
            return new TopFunctionsCategoryNode(category, position, ids);
        }
    }

    private static class TopFunctionsCategoryNode extends TopItemsCategoryNode<ReferenceData>
    {
        TopFunctionsCategoryNode(DocumentationCategory category,
                                 CategoryPosition position,
                                 List<String> topItemIds)
        {
            super(category, position, new TopFunctionsCollection(topItemIds));
            // Sets the label key this node uses for its display text.
            setLabelKey("topnav_frequently_used");
        }

        @Override
        String getTopItemKey(ReferenceData leafItem)
        {
            return ReferenceTreeFactory.getRefItemKey(leafItem.getRefEntity());
        }
    }


    private static class TopFunctionsCollection extends CategorySubItemCollection<ReferenceData>
    {
        TopFunctionsCollection(List<String> childIds)
        {
            // Pages that share a reference entity are ordered by this comparator, whose rules
            // follow below.
            super(childIds, new FunctionDisambiguationComparator());
        }
    }


    /**
     * Boosts the reference page (name.html) with the same name as the function itself to the top of
     * the list of duplicate function subpage entities if one exists, then sorts by path length.
     */
    private static class FunctionDisambiguationComparator implements Comparator<ReferenceData>
    {
        @Override
        public int compare(ReferenceData refItem1, ReferenceData refItem2)
        {
            ReferenceEntity entity1 = refItem1.getRefEntity();
            ReferenceEntity entity2 = refItem2.getRefEntity();
            // Pages of different entities compare equal, so only pages of one entity are reordered
            // relative to each other.
            if (entity1.equals(entity2)) {
                String entityName = entity1.getName();
                // Matches a path whose last segment is the name plus .html, with any folder in
                // front, and quote keeps regex characters in the name literal. For the name plot,
                // both plot.html and ref/plot.html match, but plot_2.html does not.
                String pageNamePattern = "(.*/)?" + Pattern.quote(entityName) + "\\.html";
                String path1 = refItem1.getRelativePath();
                String path2 = refItem2.getRelativePath();
                boolean pageMatch1 = path1.matches(pageNamePattern);
                boolean pageMatch2 = path2.matches(pageNamePattern);
                if (pageMatch1 != pageMatch2) {
                    // The page named after the function sorts before the other one.
                    return pageMatch1 ? -1 : 1;
                }
                // Otherwise the shorter path sorts first: a 10-character path against a
                // 14-character one gives -4.
                return path1.length() - path2.length();
            }

            return 0;
        }
    }
}
