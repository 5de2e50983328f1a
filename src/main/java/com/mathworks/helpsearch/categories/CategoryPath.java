/*
 * Holds an ordered list of category ids under one doc set item, where the first id names the
 * product's root category. Construction rewrites an empty list or a leading index to the doc set's
 * short name, and the search-field text form maps that short name back to index, so paths
 * round-trip through the stored text. Ancestry checks, relativize, getParent and trim compare or
 * slice the id list; equals and hashCode use only the ids, not the doc set item.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CategoryPath {
    private final DocSetItem fDocSetItem;
    private final List<String> fCategoryIds = new ArrayList<>();

    public CategoryPath(DocSetItem docSetItem, List<String> ids) {
        // Only the empty path may lack a doc set item, since correctIds reads the short name for
        // any other list that starts with index.
        if (docSetItem == null && !ids.isEmpty()) {
            throw new IllegalArgumentException("All categories other than the above-product path must be within a product.");
        }
        fDocSetItem = docSetItem;
        fCategoryIds.addAll(correctIds(docSetItem, ids));
    }

    /**
     * With short name prod: [] becomes [prod], [index, graphics] becomes [prod, graphics], and
     * [graphics] is kept as is. With a null item the empty list is returned unchanged.
     */
    private static List<String> correctIds(DocSetItem docSetItem, List<String> ids) {
        if (ids.isEmpty()) {
            return (docSetItem == null) ? ids : Collections.singletonList(docSetItem.getShortName());
        } else {
            if (ids.get(0).equals("index")) {
                List<String> newList = new ArrayList<>();
                newList.add(docSetItem.getShortName());
                newList.addAll(ids.subList(1, ids.size()));
                return newList;
            }
            return ids;
        }
    }

    public CategoryPath(DocSetItem docSetItem, String... ids) {
        this(docSetItem, Arrays.asList(ids));
    }

    List<String> getIds() {
        return Collections.unmodifiableList(fCategoryIds);
    }

    /**
     * True when this path's ids are a prefix of the other's, including when the two paths are
     * equal.
     */
    boolean isAncestorOf(CategoryPath otherPath) {
        if (otherPath.size() < size()) {
            return false;
        }
        List<String> childPathPrefix = otherPath.getIds().subList(0, size());
        return getIds().equals(childPathPrefix);
    }

    /**
     * E.g. [p, a] relativized against [p, a, b, c] gives [b, c], a view over the child's
     * unmodifiable id list.
     */
    List<String> relativize(CategoryPath childPath) {
        if (!isAncestorOf(childPath)) {
            throw new IllegalArgumentException(String.format("[%s] is not a child of [%s]", childPath.toString(), toString()));
        }
        List<String> childPathIds = childPath.getIds();
        return childPathIds.subList(size(), childPath.size());
    }

    String getCategoryId() {
        int size = size();
        // An empty path yields an empty string instead of throwing.
        return size == 0 ? "" : fCategoryIds.get(size - 1);
    }

    CategoryPath getParent() {
        // A single-id root path returns null, as does an empty path.
        return size() > 1 ? trim(size() - 1) : null;
    }

    int size() {
        return fCategoryIds.size();
    }

    /**
     * trim(0) on a path with a doc set item gives the root path again, because correctIds replaces
     * the empty list with the short name.
     */
    CategoryPath trim(int length) {
        return new CategoryPath(fDocSetItem, fCategoryIds.subList(0, length));
    }

    String toSearchFieldString() {
        StringBuilder sb = new StringBuilder();
        appendToSearchFieldString(sb, this);
        return sb.toString();
    }

    /**
     * Paths are joined with newlines, the separator fromLeafItemSearchFieldString splits on.
     */
    public static String toSearchFieldString(Collection<CategoryPath> paths) {
        StringBuilder sb = new StringBuilder();
        for (CategoryPath path : paths) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            appendToSearchFieldString(sb, path);
        }
        return sb.toString();
    }

    /**
     * Needs at least one id and a non-null doc set item. A first id equal to the short name is
     * written as index, which correctIds turns back into the short name on parsing.
     */
    private static void appendToSearchFieldString(StringBuilder sb, CategoryPath path) {
        List<String> ids = new ArrayList<>(path.fCategoryIds);
        String firstId = ids.remove(0);
        sb.append(firstId.equals(path.fDocSetItem.getShortName()) ? "index" : firstId);
        for (String id : ids) {
            sb.append(' ').append(id);
        }
    }

    public static List<CategoryPath> fromLeafItemSearchFieldString(DocSetItem docSetItem, String searchFieldString) {
        List<CategoryPath> paths = new ArrayList<>();
        String[] singlePathStrings = searchFieldString.split("\\n");
        for (String singlePathString : singlePathStrings) {
            paths.add(fromCategorySearchFieldString(docSetItem, singlePathString));
        }
        return paths;
    }

    /**
     * Ids are separated by whitespace; e.g. index graphics with short name prod gives [prod,
     * graphics].
     */
    public static CategoryPath fromCategorySearchFieldString(DocSetItem docSetItem, String searchFieldString) {
        return new CategoryPath(docSetItem, searchFieldString.split("\\s+"));
    }

    @Override
    public String toString() {
        return fCategoryIds.toString();
    }

    @Override
    public int hashCode() {
        return fCategoryIds.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return (obj instanceof CategoryPath) && ((CategoryPath) obj).fCategoryIds.equals(fCategoryIds);
    }
}
