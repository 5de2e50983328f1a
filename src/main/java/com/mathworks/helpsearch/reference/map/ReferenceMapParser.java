/*
 * Reads a reference map XML file into a ReferenceEntityNode tree. parse loads the document with
 * Xerces and takes every docitem element below the root. For each docitem whose type attribute
 * names a RefEntityType, it adds one mapping per srcitem, pairing the srcitem's src pattern with
 * the docitem's refentityname and type. Each parse call reads the file again and adds into the
 * tree it is given.
 */
package com.mathworks.helpsearch.reference.map;

import com.mathworks.helpsearch.reference.RefEntityType;
import org.apache.xerces.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class to parse function map XML files.
 */
public class ReferenceMapParser {

    private static final String DOCITEM_ELEMENT = "docitem";
    private static final String REF_ENTITY_ATTR = "refentityname";
    private static final String TYPE_ATTR = "type";
    private static final String SRC_PATTERN_ATTR = "src";
    private static final String SRC_ITEM_ELEMENT = "srcitem";

    /**
     * The file is opened only when parse runs, not at construction.
     */
    private final File fRefMapFile;

    public ReferenceMapParser(File refMapFile) {
        fRefMapFile = refMapFile;
    }

    public void parse(ReferenceEntityNode entityTree)
            throws IOException, SAXException, ParserConfigurationException {
        Document doc = getRefMapDocument();
        // getElementsByTagName searches all descendants, so docitem elements at any depth are
        // included, in document order.
        NodeList docItemNodes = doc.getDocumentElement().getElementsByTagName(DOCITEM_ELEMENT);
        for (int i = 0; i < docItemNodes.getLength(); i++) {
            parseDocItemNode(entityTree, docItemNodes.item(i));
        }
    }

    private void parseDocItemNode(ReferenceEntityNode entityTree, Node docItem) {
        // Both refentityname and type are required. getNamedItem yields null for an absent
        // attribute, and the chained getTextContent then throws.
        String destString = docItem.getAttributes().getNamedItem(REF_ENTITY_ATTR).getTextContent();
        RefEntityType type = getEntityType(docItem);

        // A docitem with an unrecognised type is skipped together with all its srcitems.
        if (type != null) {
            NodeList srcItemNodes = ((Element) docItem).getElementsByTagName(SRC_ITEM_ELEMENT);
            for (int i = 0; i < srcItemNodes.getLength(); i++) {
                String srcPattern = getSourcePattern(srcItemNodes.item(i));
                entityTree.add(srcPattern, destString, type);
            }
        }
    }

    private static RefEntityType getEntityType(Node docItem) {
        String destTypeString = docItem.getAttributes().getNamedItem(TYPE_ATTR).getTextContent();
        try {
            // Case-insensitive: type="Method" becomes "METHOD" and maps to RefEntityType.METHOD.
            // Any name with no matching constant makes valueOf throw, which is reported here as
            // null.
            return RefEntityType.valueOf(destTypeString.toUpperCase(Locale.ENGLISH));
        }
        catch (Exception e) {
            return null;
        }
    }

    private static String getSourcePattern(Node srcItem) {
        return srcItem.getAttributes().getNamedItem(SRC_PATTERN_ATTR).getTextContent();
    }

    private Document getRefMapDocument()
            throws ParserConfigurationException, IOException, SAXException {
        // A new parser is made for each call. Its features must be set before parse for them to
        // apply.
        DOMParser domParser = new DOMParser();
        // Do not resolve external entities or DTDs.
        domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        domParser.parse(getRefMapInputSource());
        return domParser.getDocument();
    }

    /**
     * Because this is protected, it can be overridden to supply the XML from another source;
     * nothing else in the parser reads the file.
     */
    protected InputSource getRefMapInputSource()
            throws FileNotFoundException {
        return new InputSource(new FileInputStream(fRefMapFile));
    }
}
