/*
 * Turns a DOM element that opens a microdata item scope into a MicrodataItem by walking its child
 * nodes and then the elements named in its itemref attribute. An element with itemprop becomes one
 * of three things: an attribute-valued property when its tag is in the MicrodataUtils table; a
 * text property gathered from descendant text and tag replacements; or, when it has its own
 * itemscope, a nested item built by a fresh builder. Each builder is single use:
 * buildMicrodataItem creates one, walks once and returns its item.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.index.DocumentBody;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MicrodataItemBuilder {
    
    private final Node fNode;
    private final MicrodataItem fItem;
    private final Map<String, Node> fNodesById;
    /**
     * Nodes already walked by this builder; reaching one again, such as an itemref target that is
     * also a descendant, throws IllegalStateException.
     */
    private final Set<Node> fVisitedNodes = new HashSet<Node>();
    /**
     * A stack of open text properties, newest at index 0. Text and tag replacements go to every
     * open body, so an outer property also contains the text of the properties nested in it.
     */
    private final List<DocumentBody> fActiveProperties = new LinkedList<>();

    private MicrodataItemBuilder(Node node, Map<String, Node> nodesById) {
        fNode = node;
        fItem = new MicrodataItem(MicrodataUtils.getAttribute(fNode, "itemtype"), MicrodataUtils.getAttribute(fNode, "itemid"));
        fNodesById = nodesById;
    }

    static MicrodataItem buildMicrodataItem(Node node, Map<String, Node> nodesById) {
        MicrodataItemBuilder builder = new MicrodataItemBuilder(node, nodesById);
        builder.createMicrodataItem();
        return builder.fItem;
    }
    
    private void createMicrodataItem() {
        fVisitedNodes.add(fNode);
        // Children come first and itemref targets after them, so referenced content is appended
        // after the element's own content; ids with no matching node are ignored.
        List<Node> pendingNodes = new LinkedList<Node>(getChildNodes(fNode));
        pendingNodes.addAll(getItemRefNodes());
        for (Node pendingNode : pendingNodes) {
            parseNodeWithinItemScope(pendingNode);
        }
    }
    
    private List<Node> getItemRefNodes() {
        String[] itemRefIds = getMicrodataAttribute(fNode, "itemref");
        if (itemRefIds != null) {
            List<Node> itemRefNodes = new LinkedList<Node>();
            for (String itemRefId : itemRefIds) {
                Node itemRefNode = fNodesById.get(itemRefId);
                if (itemRefNode != null) {
                    itemRefNodes.add(itemRefNode);
                }
            }
            return itemRefNodes;
        } else {
            return Collections.emptyList();
        }
    }
    
    private void parseNodeWithinItemScope(Node current) {
        if (fVisitedNodes.contains(current)) {
            throw new IllegalStateException();
        }
        
        fVisitedNodes.add(current);
        
        if (current.getNodeType() == Node.ELEMENT_NODE) {
            handleElementNode(current);
        }
        else if (current.getNodeType() == Node.TEXT_NODE) {
            handleTextNode(current);
        }
    }

    private void handleElementNode(Node current) {
        String itemScope = MicrodataUtils.getAttribute(current, "itemscope");
        String[] props = getMicrodataAttribute(current, "itemprop");
        
        // An element without itemscope is walked in place, with its tag replacement written to
        // open bodies before its children. An element with itemscope but no itemprop is skipped
        // along with all its children, so its text reaches no outer property.
        if (itemScope == null) {
            for (DocumentBody body : fActiveProperties) {
                body.appendTagReplacement(current.getNodeName());
            }
            //Store as string if itemprop and not in the list of elements that store attributes as property values
            boolean isContentProperty = props != null && !handleAttributeProperty(current, props);
            if (isContentProperty) {
                startContentProperty();
            }
            List<Node> children = getChildNodes(current);
            for (Node child : children) {
                parseNodeWithinItemScope(child);
            }
            // The body is popped only after all children are walked, so it holds the text of every
            // descendant; each property name gets the same text.
            if (isContentProperty) {
                endContentProperty(props);
            }
        } else if (props != null) {
            handleNestedItem(current, props);
        }
    }
    
    private boolean handleAttributeProperty(Node current, String[] props) {
        String propertyAttribute = MicrodataUtils.getPropertyAttribute(current.getNodeName());
        if (propertyAttribute != null) {
            for (String prop : props) {
                fItem.addStringProperty(prop, MicrodataUtils.getAttribute(current, propertyAttribute));
            }
            return true;
        }
        return false;
    }
    
    private void startContentProperty() {
        fActiveProperties.add(0, new DocumentBody());
    }
    
    private void endContentProperty(String[] props) {
        DocumentBody last = fActiveProperties.remove(0);
        for (String prop : props) {
            fItem.addStringProperty(prop, last.getBody());
        }
    }

    /**
     * The nested item is built by its own builder with a separate visited set, and one child item
     * instance is shared by every property name listed.
     */
    private void handleNestedItem(Node current, String[] props) {
        MicrodataItem childItem = buildMicrodataItem(current, fNodesById);
        for (String prop : props) {
            fItem.addItemProperty(prop, childItem);
        }
    }

    private void handleTextNode(Node current) {
        String value = current.getNodeValue();
        for (DocumentBody body : fActiveProperties) {
            body.appendText(value);
        }
    }

    private static String[] getMicrodataAttribute(Node node, String attName) {
        String attValue = MicrodataUtils.getAttribute(node, attName);
        // Splits on single whitespace characters, so "a  b" gives ["a", "", "b"], including an
        // empty name.
        return attValue == null ? null : attValue.split("\\s");
    }

    private static List<Node> getChildNodes(Node node) {
        NodeList childNodes = node.getChildNodes();
        if (childNodes != null && childNodes.getLength() > 0) {
            List<Node> childList = new LinkedList<Node>();
            for (int i = 0; i < childNodes.getLength(); i++) {
                childList.add(childNodes.item(i));
            }
            return childList;
        } else {
            return Collections.emptyList();
        }
    }

}
