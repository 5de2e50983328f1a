/*
 * Turns the results of a category list page into one JSON object: the selected category tree with
 * its leaf items, the left-nav sibling categories, the ancestor trail, filters, messages and
 * related categories. buildJson calls the private builders in turn and adds each one's output as a
 * named property. buildCategoryJson recurses through child nodes, and handleLeafItems and
 * createLeafItemArray rely on the leaf-item adapter and the per-category cap fixed at
 * construction. The doc root, normalized once in the constructor, prefixes each more-items path
 * and is passed along when sibling help locations are built.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class CategoryPageJsonBuilder<T extends CategoryLeafItem> {
    private final String fDocRoot;
    private final CategoryLeafItemJsonAdapter<T> fLeafItemAdapter;
    /**
     * Caps the uncategorized leaf items of non-selected categories; when a list is cut,
     * createLeafItemArray gives up one slot, so the JSON shows at most one fewer than this number
     * plus a moreitems flag.
     */
    private final int fMaxPerCategory;

    CategoryPageJsonBuilder(String docRoot,
                            CategoryLeafItemJsonAdapter<T> leafItemAdapter) {
        // Integer.MAX_VALUE means no cap, because createLeafItemArray truncates only when a
        // collection is larger than the cap, which no collection size can exceed.
        this(docRoot, leafItemAdapter, Integer.MAX_VALUE);
    }

    CategoryPageJsonBuilder(String docRoot,
                            CategoryLeafItemJsonAdapter<T> leafItemAdapter,
                            int maxPerCategory) {
        // Normalized once here so that buildFullPath can join the root and a relative path with a
        // single slash.
        fDocRoot = correctUrlPart(docRoot);
        fLeafItemAdapter = leafItemAdapter;
        fMaxPerCategory = maxPerCategory;
    }

    /**
     * Backslashes become forward slashes, then the regex strips every leading and trailing slash,
     * keeping the lazy middle group; e.g. \docs\help\ becomes /docs/help/ and then docs/help.
     * Slashes inside the string are left as they are.
     */
    private static String correctUrlPart(String urlPart) {
        return urlPart.replace('\\', '/').replaceFirst("^/*(.*?)/*$", "$1");
    }

    JsonObject buildJson(ListPageResults<T> results,
                         Iterable<DocumentationCategory> ancestors) {
        JsonObject fullResponse = new JsonObject();

        CategoryNode<T> selectedChild = results.getResults();
        // With no selected node the category property is an empty object rather than absent, so
        // the key is always present; filters, filtersDetail and messages below are added only when
        // a node exists.
        JsonEntity selectedCategoryJson = (selectedChild == null) ? new JsonObject() : buildCategoryJson(selectedChild, true);
        fullResponse.addJsonProperty("category", selectedCategoryJson);

        // At root level with unfiltered results, every left-nav item is listed with its count
        // blanked; otherwise only items that report isShowing are listed.
        JsonEntity siblingJson = buildSiblingJson(results.getLeftNavItems(), isShowingEmptyLeftNavItems(results));
        fullResponse.addJsonProperty("siblingCategories", siblingJson);

        JsonEntity ancestorJson = buildAncestorJson(ancestors);
        fullResponse.addJsonProperty("ancestors", ancestorJson);

        if (selectedChild != null) {
            JsonEntity filterJson = buildFilterJson(selectedChild.getFiltersForDisplay());
            fullResponse.addJsonProperty("filters", filterJson);
            JsonEntity newFilterJson = buildFilterDetailJson(selectedChild.getFiltersForDisplay());
            fullResponse.addJsonProperty("filtersDetail", newFilterJson);

            JsonEntity messages = buildMessagesArray(selectedChild.getMessages());
            fullResponse.addJsonProperty("messages", messages);
        }

        JsonEntity relatedCats = buildRelatedCategoriesArray(results.getRelatedCategories());
        fullResponse.addJsonProperty("relatedCategories", relatedCats);

        return fullResponse;
    }

    /**
     * True only when the page has no ancestor categories and there is either no selected node or
     * that node is not filtered.
     */
    private boolean isShowingEmptyLeftNavItems(ListPageResults<T> results) {
        return results.getAncestorCategories().isEmpty()
                && (results.getResults() == null || !results.getResults().isFiltered());
    }

    /**
     * Only the top call is made with isSelected true, so the selected node lists all of its
     * uncategorized leaf items while every descendant is capped by fMaxPerCategory. When no
     * adapter was supplied, leaf items are left out at every level.
     */
    private JsonEntity buildCategoryJson(CategoryNode<T> categoryNode, boolean isSelected) {
        DocumentationCategory category = categoryNode.getCategory();
        JsonObject obj = new JsonObject();
        obj.addStringProperty("name", category.getName());

        String labelKey = categoryNode.getLabelKey();
        if (labelKey != null) {
            obj.addStringProperty("label-key", categoryNode.getLabelKey());
        }
        obj.addStringProperty("id", category.getId());
        obj.addIntProperty("leafcount", categoryNode.getLeafNodeDescendantCount());

        LeafItemCollection<T> leafItemCollection = categoryNode.getLeafItemCollection();
        Collection<? extends CategoryNode<T>> children = categoryNode.getChildren();

        if (fLeafItemAdapter != null) {
            int maxLeafItems = isSelected ? Integer.MAX_VALUE : fMaxPerCategory;
            handleLeafItems(obj, leafItemCollection, categoryNode.getLeafItemInfo(), maxLeafItems);
        }

        if (!children.isEmpty()) {
            JsonArray childEntities = new JsonArray();
            for (CategoryNode<T> child : children) {
                // Children with no displayable leaf items are skipped; if all are skipped,
                // child-categories is omitted rather than written as an empty array.
                if (child.hasLeafItemsForDisplay()) {
                    childEntities.addEntity(buildCategoryJson(child, false));
                }
            }
            if (childEntities.size() > 0) {
                obj.addJsonProperty("child-categories", childEntities);
            }
        }

        return obj;
    }

    /**
     * Grouped items are always written in full; only the uncategorized list is capped by
     * maxLeafItems. moreitems is set either when the cap cut that list, or, when nothing was cut,
     * when the collection has a non-empty more-items path, in which case the full path is emitted
     * too.
     */
    private void handleLeafItems(JsonObject obj,
                                 LeafItemCollection<T> leafItems,
                                 CategoryLeafItemInfo leafItemInfo,
                                 int maxLeafItems) {
        if (!leafItems.getCategorizedItems().isEmpty()) {
            JsonArray groups = new JsonArray();
            for (LeafItemCollection<T>.LeafItemGroup group : leafItems.getCategorizedItems()) {
                JsonObject groupObj = new JsonObject();
                groupObj.addStringProperty("id", group.getId());
                groupObj.addStringProperty("name", group.getDisplayName());
                groupObj.addJsonProperty("leaf-items", createLeafItemArray(group.getLeafItems(), leafItemInfo, Integer.MAX_VALUE));
                groups.addEntity(groupObj);
            }
            obj.addJsonProperty("grouped-leaf-items", groups);
        }

        Collection<T> uncategorized = leafItems.getUncategorizedItems();

        if (!uncategorized.isEmpty()) {
            JsonArray leafItemEntities = createLeafItemArray(uncategorized, leafItemInfo, maxLeafItems);
            if (leafItemEntities.size() > 0) {
                obj.addJsonProperty("leaf-items", leafItemEntities);
            }
            // E.g. cap 5 and 8 uncategorized items: 4 are written, 8 > 4, so moreitems is true and
            // no moreitemspath is emitted even if the collection has one.
            if (uncategorized.size() > leafItemEntities.size()) {
                obj.addBooleanProperty("moreitems", true);
            } else {
                String moreItemsPath = leafItems.getMoreItemsPath();
                if (moreItemsPath != null && !moreItemsPath.isEmpty()) {
                    obj.addBooleanProperty("moreitems", true);
                    // E.g. doc root docs and path /ref/funcs/ give docs/ref/funcs.
                    String fullMoreItemsPath = buildFullPath(moreItemsPath);
                    obj.addStringProperty("moreitemspath", fullMoreItemsPath);
                }
            }
        }
    }

    private String buildFullPath(String relPathFromDocRoot) {
        return fDocRoot + '/' + correctUrlPart(relPathFromDocRoot);
    }

    private JsonArray createLeafItemArray(Collection<T> leafItems, CategoryLeafItemInfo leafItemInfo, int maxItems) {
        JsonArray array = new JsonArray();
        // A collection larger than the cap yields one fewer than the cap, leaving room for the
        // moreitems indicator: 10 items with cap 3 give 2 entries, while 3 items with cap 3 give
        // all 3. Items are taken in the collection's iteration order.
        int numToAdd = leafItems.size() <= maxItems ? leafItems.size() : maxItems - 1;
        Iterator<T> leafItemIterator = leafItems.iterator();
        for (int i = 0; i < numToAdd; i++) {
            T leafItem = leafItemIterator.next();
            array.addEntity(fLeafItemAdapter.toJson(leafItem, leafItemInfo));
        }
        return array;
    }

    /**
     * Nested children are always built with showEmptySiblings false, so below the top level
     * entries are filtered by isShowing and keep their counts unless their id is index.
     */
    private JsonArray buildSiblingJson(Collection<CategoryItemCount> itemCounts, boolean showEmptySiblings) {
        JsonArray siblingJson = new JsonArray();
        for (CategoryItemCount itemCount : itemCounts) {
            if (showEmptySiblings || itemCount.isShowing()) {
                // The count is blanked for every entry while empty siblings are shown, and for the
                // index entry in any mode.
                boolean hideNumber = showEmptySiblings || itemCount.getId().equals("index");
                JsonObject siblingItem = createSiblingCategoryJson(itemCount, hideNumber);
                siblingJson.addEntity(siblingItem);
            }
        }
        return siblingJson;
    }

    private JsonObject createSiblingCategoryJson(CategoryItemCount itemCount, boolean hideNumber) {
        JsonObject catObj = new JsonObject();

        catObj.addStringProperty("name", itemCount.getName());
        catObj.addStringProperty("helpdir", itemCount.getHelpLocation(fDocRoot));

        JsonObject urlInfo = new JsonObject();
        urlInfo.addStringProperty("category", itemCount.getId());

        catObj.addJsonProperty("urlinfo", urlInfo);

        int numItems = itemCount.getCount();
        // A hidden count is written as an empty string rather than omitted, and visible counts are
        // strings too, unlike the integer counts in relatedCategories.
        catObj.addStringProperty("count", (hideNumber) ? "" : String.valueOf(numItems));

        if (itemCount.isSelected()) {
            catObj.addBooleanProperty("selected", true);
        }

        if (itemCount.hasChildren()) {
            catObj.addJsonProperty("children", buildSiblingJson(itemCount.getChildren(), false));
        }

        return catObj;
    }

    private JsonEntity buildAncestorJson(Iterable<DocumentationCategory> ancestors) {
        JsonArray jsonArray = new JsonArray();
        for (DocumentationCategory ancestor : ancestors) {
            JsonObject ancestorObj = new JsonObject();
            ancestorObj.addStringProperty("name", ancestor.getName());

            JsonObject urlInfo = new JsonObject();
            urlInfo.addStringProperty("category", ancestor.getId());
            ancestorObj.addJsonProperty("urlinfo", urlInfo);

            jsonArray.addEntity(ancestorObj);
        }
        return jsonArray;
    }

    /**
     * Maps each visible filter's type to its values array; hidden filters are dropped.
     * buildFilterDetailJson emits the same values, with display metadata, as an ordered array.
     */
    private JsonEntity buildFilterJson(List<NavigationFilterCount<T, ?>> filters) {
        JsonObject filtersObj = new JsonObject();
        for (NavigationFilterCount<T, ?> filter : filters) {
            if (filter.isVisible()) {
                filtersObj.addJsonProperty(filter.getFilter().getType(), buildFilterValuesArray(filter));
            }
        }
        return filtersObj;
    }

    private JsonEntity buildFilterDetailJson(List<NavigationFilterCount<T, ?>> filterCounts) {
        JsonArray filtersArray = new JsonArray();
        for (NavigationFilterCount<T, ?> filterCount : filterCounts) {
            if (filterCount.isVisible()) {
                NavigationFilter<T, ?> filter = filterCount.getFilter();
                JsonObject newFilterJson = new JsonObject();
                newFilterJson.addStringProperty("type", filter.getType());
                newFilterJson.addStringProperty("display", getInputType(filter.getSelectionType()));
                // Reflects the filter's own selected items, separately from the per-value selected
                // flags written in the values array.
                newFilterJson.addBooleanProperty("hasSelections", !filter.getSelectedItems().isEmpty());
                newFilterJson.addJsonProperty("values", buildFilterValuesArray(filterCount));
                filtersArray.addEntity(newFilterJson);
            }
        }
        return filtersArray;
    }

    /**
     * Only MULTI_SELECT maps to checkbox; every other selection type falls back to radio. A null
     * argument throws NullPointerException from the switch.
     */
    private static String getInputType(NavigationFilter.SelectionType selectionType) {
        switch (selectionType) {
            case MULTI_SELECT:
                return "checkbox";
            default:
                return "radio";
        }
    }

    private JsonArray buildFilterValuesArray(NavigationFilterCount<T, ?> filterCount) {
        JsonArray values = new JsonArray();
        for (NavigationFilterCount.ItemCount itemCount : filterCount.getItems()) {
            JsonObject itemObj = new JsonObject();
            itemObj.addStringProperty("value", itemCount.getFilterItem());
            itemObj.addIntProperty("count", itemCount.getCount());
            itemObj.addBooleanProperty("selected", itemCount.isSelected());
            values.addEntity(itemObj);
        }
        return values;
    }

    /**
     * Each message contributes only its key.
     */
    private JsonArray buildMessagesArray(Collection<CategoryListPageMessage> messageKeys) {
        JsonArray messages = new JsonArray();

        for (CategoryListPageMessage messageKey : messageKeys) {
            JsonObject messageObj = new JsonObject();
            messageObj.addStringProperty("key", messageKey.getMessageKey());
            messages.addEntity(messageObj);
        }
        return messages;
    }

    private JsonArray buildRelatedCategoriesArray(Collection<CategoryItemCount> relatedCategories) {
        JsonArray relatedCats = new JsonArray();
        for (CategoryItemCount count : relatedCategories) {
            JsonObject relatedCat = new JsonObject();
            relatedCat.addStringProperty("id", count.getId());
            relatedCat.addStringProperty("name", count.getName());
            relatedCat.addIntProperty("count", count.getCount());
            relatedCats.addEntity(relatedCat);
        }
        return relatedCats;
    }
}
