/*
 * Builds the top examples category list as an above-product retriever. Its node factory turns the
 * root category into an ordinary tree node. Product categories for the two named short names
 * become nodes seeded with a fixed list of example ids. Each top node files ExamplePage leaf items
 * by example id and, when its category has a product, points the collection's more-items link at
 * that product's examples.html page. The second constructor also passes a ProductFilter to the
 * parent, while the first does not.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;

import java.util.List;

class TopExamplesCategoryRetriever extends AboveProductCategoryRetriever<ExamplePage>
{
    TopExamplesCategoryRetriever(SearchEngine searchEngine,
                                 DocumentationSet allProducts,
                                 CategoryLeafItemRetriever<ExamplePage> exampleListRetriever)
    {
        super(searchEngine, allProducts, new TopExamplesNodeFactory(), exampleListRetriever);
    }

    TopExamplesCategoryRetriever(SearchEngine searchEngine,
                                 DocumentationSet allProducts,
                                 CategoryLeafItemRetriever<ExamplePage> exampleListRetriever,
                                 ProductFilter productFilter)
    {
        super(searchEngine, allProducts, new TopExamplesNodeFactory(), exampleListRetriever, productFilter);
    }

    private static class TopExamplesNodeFactory extends TopItemsNodeFactory<ExamplePage>
    {
        TopExamplesNodeFactory()
        {
            // Only depth-1 categories whose product short name is one of these two get a
            // top-examples node; other products at that depth get a count-only node from the
            // parent factory.
            super("matlab", "simulink");
        }

        @Override
        CategoryNode<ExamplePage> createAboveProductNode(DocumentationCategory category, CategoryPosition position)
        {
            return new CategoryTreeNode<>(category, this, position);
        }

        @Override
        TopItemsCategoryNode<ExamplePage> createTopItemsNode(DocumentationCategory category, CategoryPosition position)
        {
            // The example ids listed in the category's leaf item info seed the node's sub-item
            // collection.
            return new TopExamplesCategoryNode(category, position, category.getLeafItemInfo().getExampleIds());
        }
    }


    private static class TopExamplesCategoryNode extends TopItemsCategoryNode<ExamplePage>
    {
        /**
         * Static, so one URL-string path builder serves every top examples node.
         */
        private static final HelpPathBuilder<String> HELP_PATH_BUILDER = new UrlStringHelpPathBuilder();

        TopExamplesCategoryNode(DocumentationCategory category,
                                CategoryPosition position,
                                List<String> topItemIds)
        {
            super(category, position, new CategorySubItemCollection<ExamplePage>(topItemIds));
        }

        @Override
        String getTopItemKey(ExamplePage leafItem)
        {
            // The parent's doAddLeafItem files each example under this key in the collection
            // seeded with the listed ids.
            return ExampleListTreeNodeFactory.getExampleId(leafItem);
        }

        @Override
        LeafItemCollection<ExamplePage> getLeafItemCollection()
        {
            LeafItemCollection<ExamplePage> collection =  super.getLeafItemCollection();
            DocSetItem docSetItem = getCategory().getDocSetItem();
            // A category with no product leaves the more-items link as the parent collection set
            // it.
            if (docSetItem != null) {
                // Set the "More Items" link to the examples page for this product.
                String moreItemsPath = docSetItem.getHelpLocation().buildHelpPath("", HELP_PATH_BUILDER, "examples.html");
                collection.setMoreItemsPath(moreItemsPath);
            }
            return collection;
        }
    }
}
