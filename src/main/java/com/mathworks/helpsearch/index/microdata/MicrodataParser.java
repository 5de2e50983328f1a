package com.mathworks.helpsearch.index.microdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the HTML microdata of a DOM document. Every element with an itemscope attribute and no
 * itemprop attribute is a top-level item, wherever it sits; elements with both are nested items
 * and are reached through their enclosing item. Element and attribute names are expected in lower
 * case.
 */
public class MicrodataParser {
    private final Document fDocument;
    private final List<MicrodataItem> fTopLevelItems = new ArrayList<MicrodataItem>();

    public MicrodataParser(Document document) {
        fDocument = document;
    }

    /**
     * Builds the top-level items in document order, replacing those of an earlier call. An itemref
     * that loops back into its own item throws IllegalStateException (from MicrodataItemBuilder).
     */
    public void parseDocument() {
        fTopLevelItems.clear();
        NodeList elements = fDocument.getElementsByTagName("*");

        // itemref targets are looked up by id; the first element with an id wins.
        Map<String, Node> nodesById = new HashMap<String, Node>();
        for (int i = 0; i < elements.getLength(); i++) {
            Node element = elements.item(i);
            String id = MicrodataUtils.getAttribute(element, "id");
            if (id != null && !nodesById.containsKey(id)) {
                nodesById.put(id, element);
            }
        }

        for (int i = 0; i < elements.getLength(); i++) {
            Node element = elements.item(i);
            if (MicrodataUtils.getAttribute(element, "itemscope") != null
                    && MicrodataUtils.getAttribute(element, "itemprop") == null) {
                fTopLevelItems.add(MicrodataItemBuilder.buildMicrodataItem(element, nodesById));
            }
        }
    }

    /**
     * The items found by the last {@link #parseDocument()}; empty before it or when there are none.
     */
    public List<MicrodataItem> getTopLevelItems() {
        return Collections.unmodifiableList(fTopLevelItems);
    }
}
