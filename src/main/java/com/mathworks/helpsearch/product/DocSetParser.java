package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper class to parse an XML document for doc set and product details.
 * 
 * Subclasses are responsible for providing a file location where the XML doc set file resides, and
 * to provide specializations of entities to use in the returned doc set model. See
 * {@link #getDocSetConfigFile()}, {@link #createNewDocSet(ContentFormat)}, and
 * {@link #createNewProduct(DocumentationSet, String, String, String)}.
 */
public abstract class DocSetParser<T extends DocumentationSet> {

    private final BaseCodeMapBuilder fBaseCodeMapBuilder;

    /**
     * Create a parser with no base code map builder.
     * 
     */
    public DocSetParser() {
        // With a null builder, parseDocSet skips the base code map step entirely.
        this(null);
    }

    /**
     * Create a parser, providing a specializing {@link BaseCodeMapBuilder}. This builder will be
     * used to populate the doc set's {@link ProductBaseCodeMap}.
     * 
     * @param baseCodeMapBuilder the base code map builder to use. A null value may be passed to
     * indicate no base code mappings are available.
     */
    public DocSetParser(BaseCodeMapBuilder baseCodeMapBuilder) {
        fBaseCodeMapBuilder = baseCodeMapBuilder;
    }

    /**
     * Get the file containing the XML document to parse.
     * 
     * @return the XML document which specifies the doc set and it's products
     */
    protected abstract File getDocSetConfigFile();

    /**
     * Subclasses will be responsible for constructing a {@link DocumentationSet}.
     * 
     * This method will be called by the parser as the parsing process begins. Subsequent calls to
     * {@link DocumentationSet#addProduct(DocProduct)} will populate the doc set that is returned
     * from this method.
     * 
     * @param format the format of the doc set to create
     * @return the newly created doc set instance
     * @see DocumentationSet#addProduct(DocProduct)
     */
    protected abstract T createNewDocSet(ContentFormat format);

    /**
     * For each discovered product in the doc set XML document, this method will be called.
     * 
     * @param docSet the doc set to add the product to
     * @param shortName the short name of the product
     * @param displayName the display name of the product
     * @param helpLocation the product's help loction (usually relative, but may be absolute, per
     *            {@link HelpLocation} rules.
     * @return the newly constructed product
     */
    protected abstract DocProduct createNewProduct(final T docSet, final String shortName, final String displayName, final String helpLocation);

    /**
     * Parse the XML document and construct a {@link DocumentationSet} instance.
     * 
     * Note: if the process for constructing this document set is expensive, subclasses should
     * override this method in order to provide some measure of caching of the returned
     * {@link DocumentationSet}. A simple implementation of this could be performed by storing the
     * constructed doc set in a private instance or member variable, and checking it prior to
     * constructing and returning it in this method.
     * 
     * @return a fully parsed and constructed {@link DocumentationSet}, or null if an exception
     * occurred during parsing
     */
    protected T getDocSet() {
        // Any exception from reading or parsing, including a missing format or product-list
        // element, ends up here and makes this method return null instead of throwing.
        try {
            Document document = getDocsetDocument();
            return parseDocSet(document.getDocumentElement());
        } catch (Exception e) {
            Logger.getLogger(DocSetParser.class.getName()).log(Level.WARNING,
                    "Unable to read doc set configuration", e);
        }
        return null;
    }

    /**
     * Every product is added before the base code map is populated, so populateBaseCodeMap
     * receives a doc set whose product list is already complete.
     */
    private T parseDocSet(final Element docSetElement) {
        // Only the first format element is read. If there is none, item(0) is null and the
        // resulting exception makes getDocSet return null.
        final Node format = docSetElement.getElementsByTagName("format").item(0);
        final ContentFormat contentFormat = getFormatFromString(format.getTextContent());
        final T docSet = createNewDocSet(contentFormat);

        final Node productList = docSetElement.getElementsByTagName("product-list").item(0);
        parseProducts(docSet, productList);

        // If configured, populate the base code map.
        if (fBaseCodeMapBuilder != null) {
            fBaseCodeMapBuilder.populateBaseCodeMap(docSet);
        }

        return docSet;
    }

    private void parseProducts(final T documentationSet, final Node productList) {
        // getElementsByTagName searches all descendants, not just direct children. Products are
        // added in document order, and a duplicate element gives a duplicate addProduct call.
        final NodeList children = ((Element) productList).getElementsByTagName("product");
        for (int i = 0; i < children.getLength(); i++) {
            final Element productElement = (Element) children.item(i);
            final DocProduct newProduct = parseProduct(documentationSet, productElement);
            documentationSet.addProduct(newProduct);
        }
    }

    private DocProduct parseProduct(final T docSet, final Element productElement) {
        final String shortName = getChildValue(productElement, "short-name");
        final String displayName = getChildValue(productElement, "display-name");
        final String helpLoc = getChildValue(productElement, "help-location");

        return createNewProduct(docSet, shortName, displayName, helpLoc);
    }

    /**
     * Returns the text of the first matching descendant in document order, or null when the tag is
     * absent. That null is passed straight on to createNewProduct.
     */
    private static String getChildValue(final Element parent, final String tagName) {
        final NodeList children = parent.getElementsByTagName(tagName);
        if (children.getLength() > 0) {
            return children.item(0).getTextContent();
        }
        return null;
    }

    /**
     * Only "doccenter", in any case, selects DOC_CENTER_DOC; every other value, including an empty
     * one, gives CLASSIC_DOC.
     */
    private static ContentFormat getFormatFromString(final String string) {
        if (string.equalsIgnoreCase("doccenter")) {
            return ContentFormat.DOC_CENTER_DOC;
        }
        return ContentFormat.CLASSIC_DOC;
    }

    /**
     * If the factory does not support one of these features, setFeature throws
     * ParserConfigurationException, which getDocSet turns into a null result.
     */
    protected Document getDocsetDocument() throws ParserConfigurationException, IOException, SAXException {
        final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities.
        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        final Document doc = docBuilder.parse(getDocSetConfigFile());
        return doc;
    }

}
