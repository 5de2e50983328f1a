package com.mathworks.helpsearch.index.microdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTML microdata item: its itemtype and itemid, and its properties by name. A property holds
 * either string values or nested items; both maps keep the order in which names first appeared,
 * and each name's values keep document order.
 */
public class MicrodataItem {
    private final String fItemType;
    private final String fItemId;
    private final Map<String, List<String>> fStringProperties = new LinkedHashMap<String, List<String>>();
    private final Map<String, List<MicrodataItem>> fItemProperties = new LinkedHashMap<String, List<MicrodataItem>>();

    /**
     * @param itemType the itemtype attribute of the item's element, or null if it has none.
     * @param itemId the itemid attribute of the item's element, or null if it has none.
     */
    MicrodataItem(String itemType, String itemId) {
        fItemType = itemType;
        fItemId = itemId;
    }

    public String getItemType() {
        return fItemType;
    }

    /**
     * The itemid of the item's element. Release-note pages set it to the id of an element of the
     * page, which callers then look up.
     */
    public String getItemId() {
        return fItemId;
    }

    /**
     * Read-only view; {@code get(name)} is null for a name the item does not have.
     */
    public Map<String, List<String>> getStringProperties() {
        return Collections.unmodifiableMap(fStringProperties);
    }

    /**
     * Read-only view; {@code get(name)} is null for a name the item does not have.
     */
    public Map<String, List<MicrodataItem>> getItemProperties() {
        return Collections.unmodifiableMap(fItemProperties);
    }

    /**
     * The value may be null (an attribute-valued element without that attribute).
     */
    void addStringProperty(String name, String value) {
        List<String> values = fStringProperties.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            fStringProperties.put(name, values);
        }
        values.add(value);
    }

    void addItemProperty(String name, MicrodataItem child) {
        List<MicrodataItem> children = fItemProperties.get(name);
        if (children == null) {
            children = new ArrayList<MicrodataItem>();
            fItemProperties.put(name, children);
        }
        children.add(child);
    }
}
