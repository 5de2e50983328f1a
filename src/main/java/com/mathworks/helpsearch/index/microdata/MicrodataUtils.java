/*
 * Maps HTML tag names to the attribute whose value serves as a microdata property value, and reads
 * single attributes from DOM nodes for the microdata builders.
 */
package com.mathworks.helpsearch.index.microdata;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Node;

public class MicrodataUtils {
    private static final Map<String, String> PROPERTY_ATTRIBUTE_TAGS = new HashMap<String, String>();

    static {
        PROPERTY_ATTRIBUTE_TAGS.put("meta", "content");

        PROPERTY_ATTRIBUTE_TAGS.put("audio", "src");
        PROPERTY_ATTRIBUTE_TAGS.put("embed", "src");
        PROPERTY_ATTRIBUTE_TAGS.put("iframe", "src");
        PROPERTY_ATTRIBUTE_TAGS.put("img", "src");
        PROPERTY_ATTRIBUTE_TAGS.put("source", "src");
        PROPERTY_ATTRIBUTE_TAGS.put("video", "src");

        PROPERTY_ATTRIBUTE_TAGS.put("a", "href");
        PROPERTY_ATTRIBUTE_TAGS.put("area", "href");
        PROPERTY_ATTRIBUTE_TAGS.put("link", "href");

        PROPERTY_ATTRIBUTE_TAGS.put("object", "data");
        PROPERTY_ATTRIBUTE_TAGS.put("time", "datetime");
    }
    
    /**
     * The lookup lowercases with English rules, so "IMG" maps to "src"; a tag not in the table
     * gives null, which means the property value comes from text content.
     */
    static String getPropertyAttribute(String tagName) {
        return PROPERTY_ATTRIBUTE_TAGS.get(tagName.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Expects an element node, whose attribute map is present; gives null when the attribute is
     * absent.
     */
    static String getAttribute(Node node, String attName) {
        Node attNode = node.getAttributes().getNamedItem(attName);
        return attNode == null ? null : attNode.getNodeValue();
    }
}
