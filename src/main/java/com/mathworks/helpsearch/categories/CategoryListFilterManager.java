/*
 * Turns request option strings into navigation filters for example lists and reference lists.
 * Example lists get one product type filter built from the "exampleproduct" option. Reference
 * lists get an extended capability filter followed by a block type filter, built from the
 * comma-separated "capability" and "blocktype" options. Absent or unrecognised values give empty
 * selections rather than errors, so each filter is still created even when nothing is selected.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.examples.ExampleProductType;
import com.mathworks.helpsearch.reference.ExtendedCapability;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

class CategoryListFilterManager {
    static Collection<NavigationFilter<ExamplePage, ?>> getExampleListFilters(final Map<String, String> options) {
        final Collection<ExampleProductType> productTypes = findExampleProductTypes(options);
        return Collections.<NavigationFilter<ExamplePage, ?>>singletonList(new ExampleProductTypeFilter(productTypes));
    }

    /**
     * The value is upper-cased with the English locale before the enum lookup, so lower-case input
     * matches the constant of the same name. Any failure, including an unknown name or a null
     * value, falls back to an empty set.
     */
    private static Collection<ExampleProductType> findExampleProductTypes(final Map<String, String> options) {
        if (options.containsKey("exampleproduct")) {
            final String productTypeStr = options.get("exampleproduct");
            try {
                return Collections.singletonList(ExampleProductType.valueOf(productTypeStr.toUpperCase(Locale.ENGLISH)));
            } catch (Throwable t) {
                return EnumSet.noneOf(ExampleProductType.class);
            }
        }
        return EnumSet.noneOf(ExampleProductType.class);
    }

    static Collection<NavigationFilter<ReferenceData, ?>> getReferenceListFilters(final Map<String, String> options) {
        final Collection<NavigationFilter<ReferenceData, ?>> filters = new ArrayList<NavigationFilter<ReferenceData, ?>>();
        final Collection<ExtendedCapability> capabilities = findCapabilities(options);
        filters.add(new ExtendedCapabilityFilter(capabilities));
        final Collection<RefEntityType> blockTypes = findBlockTypes(options);
        filters.add(new BlockTypeFilter(blockTypes));
        return filters;
    }

    /**
     * The list is split on commas without trimming, so " a" and an empty segment from "a,,b" are
     * passed to fromId as they are. Ids that fromId returns null for are skipped, and the EnumSet
     * drops repeated ones.
     */
    private static Collection<ExtendedCapability> findCapabilities(final Map<String, String> options) {
        final Collection<ExtendedCapability> capabilities;
        capabilities = EnumSet.noneOf(ExtendedCapability.class);
        if (options.containsKey("capability")) {
            final String listString = options.get("capability");
            if (listString != null && !listString.isEmpty()) {
                final String[] capStrings = listString.split(",");
                for (final String capString : capStrings) {
                    final ExtendedCapability cap = ExtendedCapability.fromId(capString);
                    if (cap != null) {
                        capabilities.add(cap);
                    }
                }
            }
        }
        return capabilities;
    }

    /**
     * Uses the same parsing as findCapabilities, resolving each segment with
     * RefEntityType.resolve.
     */
    private static Collection<RefEntityType> findBlockTypes(final Map<String, String> options) {
        final Collection<RefEntityType> blockTypes;
        blockTypes = EnumSet.noneOf(RefEntityType.class);
        if (options.containsKey("blocktype")) {
            final String listString = options.get("blocktype");
            if (listString != null && !listString.isEmpty()) {
                final String[] typeStrings = listString.split(",");
                for (final String typeString : typeStrings) {
                    final RefEntityType item = RefEntityType.resolve(typeString);
                    if (item != null) {
                        blockTypes.add(item);
                    }
                }
            }
        }
        return blockTypes;
    }

}
