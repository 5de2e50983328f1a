/*
 * Holds the display name, id, doc set, item count, selected flag and child nodes for one node of a
 * tree of category counts. Callers attach children through addChildren. A node built from a
 * DocSetItem gets the fixed id "index" and the doc set's display name, and getHelpLocation returns
 * a link only for an unselected "index" node.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class CategoryItemCount
{
    private final String fName;
    private final String fId;
    private final DocSetItem fDocSetItem;
    /**
     * Children keep the order in which addChildren received them. getChildren exposes them only as
     * a read-only view.
     */
    private final List<CategoryItemCount> fChildren = new ArrayList<CategoryItemCount>();
    private int fCount = 0;
    private final boolean fSelected;

    CategoryItemCount(DocumentationCategory category, boolean selected)
    {
        this(category, selected, 0);
    }

    CategoryItemCount(DocumentationCategory category, boolean selected, int count) {
        fName = category.getName();
        fId = category.getId();
        fDocSetItem = category.getDocSetItem();
        fCount = count;
        fSelected = selected;
    }

    CategoryItemCount(DocSetItem docSetItem, boolean selected, int count){
        fName = docSetItem.getDisplayName();
        fId = "index";
        fDocSetItem = docSetItem;
        fCount = count;
        fSelected = selected;
    }

    void addChildren(Collection<CategoryItemCount> childCounts)
    {
        fChildren.addAll(childCounts);
    }

    String getName()
    {
        return fName;
    }

    String getId()
    {
        return fId;
    }

    int getCount()
    {
        return fCount;
    }

    List<CategoryItemCount> getChildren()
    {
        return Collections.unmodifiableList(fChildren);
    }

    boolean hasChildren()
    {
        return !fChildren.isEmpty();
    }

    /**
     * A node shows only when its count is positive. A count of zero, the default from the
     * two-argument constructor, hides it.
     */
    boolean isShowing(){
        return fCount > 0;
    }

    boolean isSelected(){
        return fSelected;
    }

    String getHelpLocation(String docRoot){
        // The doc set's help path is built with "/" separators only for an unselected node whose
        // id is "index". That includes a node made from a category whose id happens to be "index".
        // Every other node returns an empty string.
        if(fId.equals("index") && !fSelected){
            return fDocSetItem.getHelpLocation().buildHelpPath(docRoot, new UrlStringHelpPathBuilder(), "/");
        }
        else{
            return "";
        }
    }
}
