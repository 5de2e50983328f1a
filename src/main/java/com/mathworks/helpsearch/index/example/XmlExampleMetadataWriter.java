/*
 * Writes a collection of examples to one XML file in the product's help directory, but only when
 * the language is null or English. createMetadataDocument builds an empty DOM with an examples
 * root and appends one example element per item through addExample, whose helpers add child fields
 * in a fixed order. It then serializes the tree with a default Transformer. Any exception raised
 * while building or writing is printed and swallowed, so the caller gets no signal.
 */
package com.mathworks.helpsearch.index.example;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.product.DocProduct;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of {@link ExampleMetadataWriter} that writes the results of the indexing
 * out to an XML file.
 */
public class XmlExampleMetadataWriter implements ExampleMetadataWriter {

    private final File fDocRoot;
    private final DocProduct fProduct;
    private final DocLanguage fDocLanguage;

    public XmlExampleMetadataWriter(File docRoot,
                                    DocProduct product,
                                    DocLanguage language) {
        fDocRoot = docRoot;
        fProduct = product;
        fDocLanguage = language;
    }

    public void createMetadataDocument(Collection<Example> examples) {
        // For any other language nothing is built or written.
        if(fDocLanguage == null || fDocLanguage == DocLanguage.ENGLISH) {
            try {
                Document xmlDoc = getXmlDocument();
                Element rootElement = xmlDoc.createElement("examples");
                xmlDoc.appendChild(rootElement);

                for(Example example : examples) {
                    addExample(xmlDoc, rootElement, example);
                }
                writeMetadataToFile(xmlDoc);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeMetadataToFile(Document xmlDoc) throws
                                                      TransformerException,
                                                      UnsupportedEncodingException {
        // The help directory is resolved against the doc root by the product's help location using
        // a file-based path builder.
        final File helpDir = fProduct.getHelpLocation().buildHelpPath(fDocRoot,
                                                                      new FileHelpPathBuilder());
        // The name is the product short name plus "_examples", URL-encoded as UTF-8, then ".xml".
        // For example, the short name "abc" gives abc_examples.xml, and a space in the name would
        // become "+".
        final File xmlFile = new File(helpDir,
                                      URLEncoder.encode(fProduct.getShortName() + "_examples",
                                                        "UTF-8") + ".xml");
        final TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // A transformer created without a stylesheet copies the DOM to the file unchanged, with no
        // indentation configured.
        final Transformer transformer = transformerFactory.newTransformer();
        final DOMSource source = new DOMSource(xmlDoc);
        final StreamResult result = new StreamResult(xmlFile);

        transformer.transform(source, result);
    }

    private void addExample(Document xmlDoc, Element parent, Example example) {
        // Children are written in this order: id, title (if present), type, docpageurl, categoryid
        // and categorylabel (if a category is set), product, producthelplocation, language.
        Element exampleElement = xmlDoc.createElement("example");
        addExampleId(xmlDoc, exampleElement, example);
        addExampleTitle(xmlDoc, exampleElement, example);
        addExampleType(xmlDoc, exampleElement, example);
        addExampleDocPageUrl(xmlDoc, exampleElement, example);
        addExampleCategory(xmlDoc, exampleElement, example);
        addExampleProductBaseCode(xmlDoc, exampleElement, example);
        addExampleProductLocation(xmlDoc, exampleElement, example);
        // The language value comes from the product's doc set directory, not from the language
        // passed to the constructor.
        addFields(xmlDoc, exampleElement, "language", fProduct.getDocSet().getLanguage().getDirectory());
        parent.appendChild(exampleElement);
    }

    private void addExampleProductLocation(Document xmlDoc, Element parent, Example example) {
        addFields(xmlDoc, parent, "producthelplocation", buildRelativeHelpUrl());
    }

    /**
     * Builds the help URL from an empty root and drops one leading slash so the path is relative.
     * For example, "/help/x" gives "help/x".
     */
    private String buildRelativeHelpUrl() {
        String helpLoc = fProduct.getHelpLocation().buildHelpPath("", new UrlStringHelpPathBuilder());
        if(helpLoc.startsWith("/")) {
            return helpLoc.substring(1);
        }
        return helpLoc;
    }

    /**
     * Creates an element named after the field, holding a single text node with the value.
     */
    private void addFields(Document xmlDoc, Element parent, String field, String value) {
        Element fieldElement = xmlDoc.createElement(field);
        fieldElement.appendChild(xmlDoc.createTextNode(value));
        parent.appendChild(fieldElement);
    }

    private void addExampleProductBaseCode(Document xmlDoc, Element parent, Example example) {
        addFields(xmlDoc, parent, "product", fProduct.getShortName());
    }

    private void addExampleCategory(Document xmlDoc, Element parent, Example example) {
        final ResultCategory topLevelCategory = example.getResultCategory();
        // Both category fields are omitted when no category was set on the example.
        if(topLevelCategory != null) {
            addFields(xmlDoc, parent, "categoryid", topLevelCategory.getNodeId());
            addFields(xmlDoc, parent, "categorylabel", topLevelCategory.getLabel());
        }
    }

    private void addExampleDocPageUrl(Document xmlDoc, Element parent, Example example) {
        addFields(xmlDoc, parent, "docpageurl", example.getDocPageUrl());
    }

    private void addExampleType(Document xmlDoc, Element parent, Example example) {
        // Writes the enum's short code rather than the constant name.
        Element exampleType = xmlDoc.createElement("type");
        exampleType.appendChild(xmlDoc.createTextNode(example.getType().getType()));
        parent.appendChild(exampleType);
    }

    private void addExampleTitle(Document xmlDoc, Element parent, Example example) {
        String title = example.getTitle();
        // Only the title is optional here; the id, URL and type elements are always written.
        if(title != null) {
            addFields(xmlDoc, parent, "title", example.getTitle());
        }
    }

    private void addExampleId(Document xmlDoc, Element parent, Example example) {
        addFields(xmlDoc, parent, "id", example.getId());
    }

    /**
     * Returns a new empty DOM document from a default-configured builder factory.
     */
    private Document getXmlDocument() throws ParserConfigurationException {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.newDocument();
    }
}
