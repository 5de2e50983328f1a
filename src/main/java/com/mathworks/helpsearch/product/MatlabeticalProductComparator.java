/*
 * Orders facetable doc set items by a fixed rank looked up from the short name. Within the
 * unranked group it falls back to display name, ignoring case.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.facets.FacetableDocSetItem;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Sorts products with MATLAB first, then Simulink, then all other products by display name,
 * ignoring case.
 */
public class MatlabeticalProductComparator implements Comparator<FacetableDocSetItem> {
    /**
     * Declaration order is the sort order, because compare uses the enum's compareTo.
     */
    private enum SortPriority {
        MATLAB, SIMULINK, ALPHABETICAL;
    }

    /**
     * Keys are matched exactly, so only these lowercase short names get a rank.
     */
    private static final Map<String, SortPriority> PRIORITY_MAP = new HashMap<String, SortPriority>();
    static {
        PRIORITY_MAP.put("matlab", SortPriority.MATLAB);
        PRIORITY_MAP.put("simulink", SortPriority.SIMULINK);
    }

    @Override
    public int compare(final FacetableDocSetItem prod1, final FacetableDocSetItem prod2) {
        final SortPriority priority1 = getSortPriority(prod1);
        final SortPriority priority2 = getSortPriority(prod2);

        if (priority1 == priority2) {
            if (priority1 == SortPriority.ALPHABETICAL) {
                return prod1.getDisplayName().compareToIgnoreCase(prod2.getDisplayName());
            } else {
                return 0; // 2 matlabs or 2 simulinks are the same.
            }
        } else {
            // Different ranks decide on their own; e.g. matlab against any other product returns a
            // negative value.
            return priority1.compareTo(priority2);
        }
    }

    private SortPriority getSortPriority(final FacetableDocSetItem product) {
        final SortPriority priority = PRIORITY_MAP.get(product.getShortName());
        return priority == null ? SortPriority.ALPHABETICAL : priority;
    }
}
