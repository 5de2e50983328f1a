/*
 * Wraps the DOM element that carries one release note's id and pulls out two things for indexing.
 * The first is the title, rebuilt as an HTML string from the element's children. The second is the
 * set of anchor names found inside the note's enclosing container. The constructor builds the
 * title and finds the container up front, and anchors are gathered later by XPath against the
 * stored container. Later lookups fall back to a caller-supplied default title or an empty anchor
 * collection instead of throwing.
 */
package com.mathworks.helpsearch.releasenotes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A representation of a release note element in the release notes HTML doc.
 */
class ReleaseNoteHtmlElement {
    /**
     * Matches every descendant of the context node that has an id attribute, but not the context
     * node itself; compiled once and shared by all instances.
     */
    private static final XPathExpression ID_EXPRESSION = createXPathExpression(".//*[@id]");
    /**
     * Matches descendant a elements that carry a name attribute.
     */
    private static final XPathExpression NAME_EXPRESSION = createXPathExpression(".//a[@name]");

    private final Element fContainerElement;
    private final String fTitleHtml;
    private final String fId;

    ReleaseNoteHtmlElement(Element element) {
        fId = element.getAttribute("id");
        // Null when no checked element has a matching itemid; anchor lookup then returns nothing.
        fContainerElement = findRnContainerElt(element, fId);
        fTitleHtml = retrieveElementInnerHtml(element);
    }

    // Walks up to four levels from the element looking for the one whose itemid matches the id.
    private static Element findRnContainerElt(Element rnIdElt, String id) {
        Element currentElt = rnIdElt;
        for (int i=0; i<4; i++) {
            String itemId = currentElt.getAttribute("itemid");
            // The starting element is checked first, so the checked elements are it and at most
            // three ancestors; with an empty id the first element lacking itemid matches, since
            // DOM getAttribute reads a missing attribute as an empty string.
            if (itemId != null && itemId.equals(id)) {
                return currentElt;
            }
            Node parent = currentElt.getParentNode();
            // Reaching the Document node, or having no parent, ends the search with null.
            if (!(parent instanceof Element)) {
                return null;
            }
            currentElt = (Element)parent;
        }
        return null;
    }

    private static String retrieveElementInnerHtml(Element element) {
        StringBuilder builder = new StringBuilder();
        retrieveElementInnerHtml(element, builder);
        return builder.toString();
    }

    /**
     * Writes each child element as an open tag with all attributes in double quotes, then its
     * children recursively, then a close tag, even for empty elements such as br; text nodes get
     * only < and > escaped, and other node types such as comments are dropped. For example, text
     * "Use " followed by <code class="x"> holding text a<b gives Use <code
     * class="x">a&lt;b</code>.
     */
    private static void retrieveElementInnerHtml(Element elt, StringBuilder builder) {
        NodeList children = elt.getChildNodes();
        for (int i=0; i<children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childElt = ((Element) child);

                builder.append('<').append(childElt.getTagName());
                NamedNodeMap attributes = childElt.getAttributes();
                for (int j=0; j<attributes.getLength(); j++) {
                    Attr attr = (Attr) attributes.item(j);
                    builder.append(' ').append(attr.getName());
                    builder.append("=\"").append(attr.getValue()).append('\"');
                }
                builder.append(">");

                retrieveElementInnerHtml(childElt, builder);
                builder.append("</").append(childElt.getTagName()).append(">");
            }
            else if (child.getNodeType() == Node.TEXT_NODE) {
                String parsedText = child.getNodeValue();
                String escaped = parsedText.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
                builder.append(escaped);
            }
        }
    }

    /**
     * A title made only of whitespace counts as missing, so the caller's default is used.
     */
    String getTitleHtml(String defaultTitle) {
        return (fTitleHtml == null || fTitleHtml.trim().isEmpty()) ? defaultTitle : fTitleHtml;
    }

    /**
     * Ids and names share one set, so a value used as both appears once, and the order is
     * unspecified; the note's own id is removed because its element sits inside the container. A
     * container holding <h3 id="rn1"> and <a name="opts">, with fId rn1, gives [opts].
     */
    Collection<String> getAnchorsWithinReleaseNote() {
        try {
            Set<String> anchors = new HashSet<String>();
            anchors.addAll(getAttributesByXPath(ID_EXPRESSION, "id"));
            anchors.addAll(getAttributesByXPath(NAME_EXPRESSION, "name"));

            anchors.remove(fId);
            return anchors;
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /**
     * Any exception during evaluation discards the ids collected so far and yields an empty list.
     */
    private List<String> getAttributesByXPath(XPathExpression expression, String attrName) {
        try {
            NodeList nl = (NodeList)expression.evaluate(fContainerElement, XPathConstants.NODESET);
            List<String> ids = new ArrayList<String>(nl.getLength());
            for (int i=0; i<nl.getLength(); i++) {
                Node node = nl.item(i);
                ids.add(node.getAttributes().getNamedItem(attrName).getNodeValue());
            }
            return ids;
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /**
     * Returns null when the expression does not compile, leaving the static field null.
     */
    private static XPathExpression createXPathExpression(String exprString) {
        XPathFactory xPathfactory = XPathFactory.newInstance();
        XPath xpath = xPathfactory.newXPath();
        XPathExpression expr;
        try {
            expr = xpath.compile(exprString);
        } catch (Exception e) {
            return null;
        }
        return expr;
    }
}
