package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A path of categories indicated by ID strings and display names.
 * <p>
 * This class extends CategoryPath to also keep a list of names for an array of
 * related categories. The first category represents the "top-level" node in
 * each tree in the doc set, while the last category represents the "lowest"
 * level node in the tree.
 * 
 * 
 */
public class NamedCategoryPath extends CategoryPath {

    /**
     * Runs parallel to the ids: name i is the display name of id i. Lengths are not checked.
     */
    private final List<String> fNames = new ArrayList<String>();

    /**
     * Create a path of named categories
     * 
     * @param docSetItem documentation set containing the docset
     * @param ids list of IDs for a set of related categories
     * @param names list of display names for related categories
     */
    public NamedCategoryPath(DocSetItem docSetItem, List<String> ids, List<String> names) {
        super(docSetItem, ids);
        // Names are copied in the order given, top-level first.
        fNames.addAll(names);
    }

    /**
     * Create a path for a single named category
     * <p>
     * This is used for paths that don't represent a hierarchy,
     * such as the product category.
     * 
     * @param docSetItem product documentation set
     * @param id string ID for product category
     * @param name product name 
     */
    public NamedCategoryPath(DocSetItem docSetItem, String id, String name) {
        super(docSetItem, id);
        // A single-category path holds exactly one name.
        fNames.add(name);
    }

    /**
     * Get list of category names in the path
     * 
     * @return list of names, ordered from "top-level" to "lowest-level"
     */
    public List<String> getNames() {
        return Collections.unmodifiableList(fNames);
    }

    @Override
    public List<String> getIds() {
        return super.getIds();
    }

}
