/*
 * Finds the JSON-LD objects typed "ItemList" and named "ExtendedCapabilities" among the script
 * contents gathered by the base handler, and turns their list elements into a map from capability
 * to value string. The merged map is then added to the documentation document. Objects of any
 * other shape contribute nothing.
 */
package com.mathworks.helpsearch.index.jsonld;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.util.JsonArrayReader;
import com.mathworks.helpsearch.json.util.JsonObjectReader;
import com.mathworks.helpsearch.reference.ExtendedCapability;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendedCapabilitiesJsonLdHandler extends JsonLdFragmentHandler {

    @Override
    protected void populateDocument(DocumentationDocument doc, List<JsonLdContent> topLevelJsonItems) {
        Map<ExtendedCapability, String> extendedCapabilities = extractCapabilities(topLevelJsonItems);
        doc.addExtendedCapabilities(extendedCapabilities);
    }    
    
    /**
     * Merges the maps of all top-level items in order; if two items name the same capability, the
     * later value overwrites the earlier one.
     */
    private static Map<ExtendedCapability, String> extractCapabilities(List<JsonLdContent> topLevelJsonItems) {
        Map<ExtendedCapability, String> capabilities = new HashMap<>();
        for (JsonLdContent topLevelItem : topLevelJsonItems) {
            capabilities.putAll(extractCapabilities(topLevelItem.getContent()));
        }
        return capabilities;
    }
    
    /**
     * Non-matching items yield an empty map, so the caller can merge every item without checking
     * it first.
     */
    private static Map<ExtendedCapability, String> extractCapabilities(JsonEntity topLevelItem) {
        if (! isExtendedCapabilitiesObject(topLevelItem)) {
            return Collections.emptyMap();
        }
        
        JsonObjectReader capabilitiesObj = new JsonObjectReader((JsonObject) topLevelItem);
        JsonArrayReader arrayReader = capabilitiesObj.getArrayReaderProperty("itemListElement");
        List<JsonObjectReader> itemReaders = arrayReader.toJsonObjectReaderList();
        // An EnumMap keeps keys in the enum's declared order.
        Map<ExtendedCapability, String> capabilities = new EnumMap<>(ExtendedCapability.class);
        for (JsonObjectReader itemReader : itemReaders) {
            JsonObjectReader capabilityReader = itemReader.getObjectReaderProperty("item");
            String name = capabilityReader.getStringProperty("name");
            // Names that fromId does not recognise give null and are skipped, so unknown
            // capabilities are dropped without error.
            ExtendedCapability capability = ExtendedCapability.fromId(name);
            if (capability != null) {
                String value = capabilityReader.getStringProperty("value");
                // A missing value is stored as an empty string, so a listed capability is still
                // recorded even when it has no value.
                capabilities.put(capability, value == null ? "" : value);
            }
        }
        
        return capabilities;
    }
    
    private static boolean isExtendedCapabilitiesObject(JsonEntity topLevelItem) {
        if (! (topLevelItem instanceof JsonObject)) {
            return false;
        }
        
        JsonObjectReader reader = new JsonObjectReader((JsonObject) topLevelItem);
        String type = reader.getStringProperty("@type");
        if (type != null && type.equalsIgnoreCase("ItemList")) {
            String name = reader.getStringProperty("name");
            return name != null && name.equalsIgnoreCase("ExtendedCapabilities");
        }
        
        return false;
    }
}
