package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.reference.ExtendedCapability;
import com.mathworks.helpsearch.reference.ReferenceData;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Multi-select navigation filter over reference data, keyed by each capability's ID, where a leaf
 * item's filter items are the keys of its extended capability map.
 */
class ExtendedCapabilityFilter extends AbstractNavigationFilter<ReferenceData, ExtendedCapability> {

    ExtendedCapabilityFilter(Collection<ExtendedCapability> selectedCapabilities) {
        super("capability", selectedCapabilities, SelectionType.MULTI_SELECT);
    }

    @Override
    public Collection<ExtendedCapability> getFilterItemsForLeafItem(ReferenceData leafItem) {
        // Only the key set is used; an item with no capabilities yields no filter items and adds
        // to no capability count.
        return leafItem.getExtendedCapabilities().keySet();
    }

    @Override
    public String getFilterItemKey(ExtendedCapability filterItem) {
        return filterItem.getId();
    }

    @Override
    protected <V> Map<ExtendedCapability, V> createFilterCountMap() {
        return new EnumMap<ExtendedCapability, V>(ExtendedCapability.class);
    }
}
