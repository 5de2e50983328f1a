package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocCenterResultComparator;

import java.util.regex.Pattern;

/**
 * A {@code Comparator} to compare reference topics based on their names. Among otherwise equal
 * results, pages whose file name matches the entity name come first, then the entity type decides.
 */
public class ReferenceEntityNameComparator extends DocCenterResultComparator<ReferenceData> {
    private final Pattern fPageNamePattern;

    /**
     * Create a comparator for reference pages which attempts to match the given {@code entityName}
     * as closely as possible.
     *
     * @param entityName the target entity's name
     */
    public ReferenceEntityNameComparator(String entityName) {
        super(entityName);

        // Matches a path whose file is "<entityName>.html", ignoring case, with the name taken
        // literally. For example, "plot" matches "ref/PLOT.html" but not "ref/subplot.html".
        fPageNamePattern = Pattern.compile("(^|/)" + Pattern.quote(entityName) + "\\.html$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public int compare(ReferenceData t1,
                       ReferenceData t2) {
        int compare = super.compare(t1, t2);

        // Account for pages which have a name that match the search term
        if (compare == 0) {
            // getRelativePath must be non-null for both items.
            if (fPageNamePattern.matcher(t1.getRelativePath()).find()) {
                compare--;
            }
            if (fPageNamePattern.matcher(t2.getRelativePath()).find()) {
                compare++;
            }
        }

        // Remaining ties fall back to entity type order.
        if (compare == 0) {
            return new EntityTypeComparator().compare(t1, t2);
        }

        return compare;
    }

    @Override
    protected String getTitle(ReferenceData item) {
        return item.getTopic();
    }

    @Override
    protected int getPopularity(ReferenceData item) {
        // Every item gets the same popularity and score, so these never distinguish two reference
        // items.
        return 1;
    }

    @Override
    protected float getScore(ReferenceData item) {
        return 1;
    }
}
