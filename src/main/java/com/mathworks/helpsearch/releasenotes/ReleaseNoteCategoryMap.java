/*
 * Expands release-note category names into every name grouped with them for one product. Each
 * ProductMap constant holds groups of equivalent names and maps each name to its whole group;
 * expandCategories picks the product from its short name, case-insensitively, and joins the
 * expansions in input order, passing ungrouped names through unchanged.
 */
package com.mathworks.helpsearch.releasenotes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReleaseNoteCategoryMap {
    private static enum ProductMap {
        MATLAB(new String[]{"Desktop", "Desktop Tools and Development Environment"},
               new String[]{"Language and Programming", "Programming", "Programming Fundamentals"},
               new String[]{"Graphics", "Graphics and 3D Visualization", "Graphics and 3-D Visualization"},
               new String[]{"App Building", "GUI Building", "Creating Graphical User Interfaces (GUIs)"},
               new String[]{"Performance", "Performance and Big Data"},
               new String[]{"Advanced Software Development", "External Interfaces/API"}),
        SIMULINK(new String[]{"Simulation Analysis and Performance", "Performance", "Simulation Performance"},
                 new String[]{"Simulink Editor", "New Simulink Editor"},
                 new String[]{"Project and File Management", "File Management", "Simulink File Management"},
                 new String[]{"Data Management", "Simulink Data Management"},
                 new String[]{"Connection to Hardware", "Connection to Educational Hardware", "Execution on Target Hardware"},
                 new String[]{"Signal Management", "Simulink Signal Management"},
                 new String[]{"MATLAB Function Blocks", "Embedded MATLAB Function Blocks"},
                 new String[]{"Modeling Guidelines", "New Modeling Guidelines"},
                 new String[]{"Model Advisor", "Model Advisor Checks"}),
        SPS(new String[]{"Simscape Components", "Third Generation"},
            new String[]{"Specialized Technology", "Second Generation"});

        /**
         * Every name in a group maps to the same list, so looking up any alias returns all aliases
         * in their declared order.
         */
        private final Map<String, List<String>> iCategoryMap = new HashMap<String, List<String>>();

        private ProductMap(final String[]... categoryGroups) {
            for (final String[] grouping : categoryGroups) {
                final List<String> groupList = Arrays.asList(grouping);
                for (final String category : grouping) {
                    // A name listed in two groups of one product would map to the later group,
                    // since put overwrites the earlier entry.
                    iCategoryMap.put(category, groupList);
                }
            }
        }

        private List<String> expandCategory(final String categoryName) {
            if (iCategoryMap.containsKey(categoryName)) {
                // For MATLAB, "Programming" expands to "Language and Programming", "Programming"
                // and "Programming Fundamentals", returned read-only.
                return Collections.unmodifiableList(iCategoryMap.get(categoryName));
            }
            // A name with no group expands to itself alone.
            return Collections.singletonList(categoryName);
        }
    }

    public static List<String> expandCategories(final String shortName, final String... categoryNames) {
        return expandCategories(shortName, Arrays.asList(categoryNames));
    }

    public static List<String> expandCategories(final String shortName, final List<String> categoryNames) {
        try {
            // Only MATLAB, SIMULINK and SPS match after upper-casing; any other short name, or
            // null, throws and falls to the catch below.
            final ProductMap prodMap = ProductMap.valueOf(shortName.toUpperCase(Locale.ENGLISH));
            final List<String> expanded = new ArrayList<String>();
            for (final String categoryName : categoryNames) {
                // Names are not deduplicated: two inputs from the same group add that group twice.
                expanded.addAll(prodMap.expandCategory(categoryName));
            }
            return Collections.unmodifiableList(expanded);
        } catch (final Throwable t) {
            // On any failure the input names come back unchanged, as a read-only view of the
            // caller's list.
            return Collections.unmodifiableList(categoryNames);
        }
    }
}
