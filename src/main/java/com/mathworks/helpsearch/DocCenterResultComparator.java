package com.mathworks.helpsearch;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders results for a search text: a title equal to the text first, then titles starting with
 * it, then higher popularity, then higher score. Subclasses say where an item keeps these values.
 */
public abstract class DocCenterResultComparator<T> implements Comparator<T> {
    private final String fSearchText;

    protected DocCenterResultComparator(String searchText) {
        fSearchText = searchText.toLowerCase(Locale.ENGLISH);
    }

    @Override
    public int compare(T item1, T item2) {
        int compare = Integer.compare(getTitleRank(item1), getTitleRank(item2));
        if (compare == 0) {
            compare = Integer.compare(getPopularity(item2), getPopularity(item1));
        }
        return compare == 0 ? Float.compare(getScore(item2), getScore(item1)) : compare;
    }

    private int getTitleRank(T item) {
        final String title = getTitle(item).toLowerCase(Locale.ENGLISH);
        return title.equals(fSearchText) ? 0 : title.startsWith(fSearchText) ? 1 : 2;
    }

    protected abstract String getTitle(T item);

    protected abstract int getPopularity(T item);

    protected abstract float getScore(T item);
}
