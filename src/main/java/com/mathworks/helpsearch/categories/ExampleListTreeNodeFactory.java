/*
 * Builds category tree nodes whose leaf items are example pages, restricted to the example IDs
 * that each category lists. doCreateNode wraps a new per-category collection in a
 * CategoryTreeNode. That collection passes membership checks, additions, iteration and size to a
 * CategorySubItemCollection. Pages are keyed by their page-name ID for both inclusion checks and
 * storage.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.examples.ExamplePage;

import java.util.AbstractCollection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Node factory for example pages in the example category tree.
 * 
 */
class ExampleListTreeNodeFactory extends CategoryNodeFactory<ExamplePage> {

    @Override
    CategoryTreeNode<ExamplePage> doCreateNode(DocumentationCategory category, CategoryPosition position) {
        // A new collection is made on every call, so pages added for one category's node are held
        // apart from those of any other node.
        ExampleLeafItemCollection items = new ExampleLeafItemCollection(category);
        return new CategoryTreeNode<ExamplePage>(category, items, this, position);
    }

    private static class ExampleLeafItemCollection extends AbstractCollection<ExamplePage> implements CategoryLeafItemCollection<ExamplePage> {

        private final CategorySubItemCollection<ExamplePage> iListedExamplePages;

        ExampleLeafItemCollection(DocumentationCategory category) {

            // The accepted IDs come from the category's leaf item info, so the category decides
            // which example pages belong to it, not the caller adding them.
            iListedExamplePages = new CategorySubItemCollection<ExamplePage>(category.getLeafItemInfo().getExampleIds());
        }

        @Override
        public boolean isIncludedInCategory(ExamplePage leafItem) {
            final String id = getExampleId(leafItem);
            return iListedExamplePages.isIncluded(id, leafItem);
        }

        @Override
        public boolean add(ExamplePage examplePage) {
            final String id = getExampleId(examplePage);
            return iListedExamplePages.addItem(id, examplePage);
        }

        @Override
        public Iterator<ExamplePage> iterator() {
            return iListedExamplePages.iterator();
        }

        @Override
        public int size() {
            return iListedExamplePages.size();
        }
    }

    private static class ExampleNameComparator implements Comparator<ExamplePage> {

        @Override
        public int compare(ExamplePage o1, ExamplePage o2) {
            return o1.getTitle().compareTo(o2.getTitle());
        }
    }

    /**
     * The page-name ID is the single key used by both isIncludedInCategory and add, so a page is
     * checked and stored under the same ID.
     */
    static String getExampleId(ExamplePage examplePage) {
        return examplePage.getPageNameId();
    }

}
