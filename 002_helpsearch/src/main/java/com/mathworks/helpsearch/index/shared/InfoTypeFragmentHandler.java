/*
 * Reads a page's information type from a meta tag whose name attribute is "toctype" and stores it
 * on a DocumentationDocument. The content attribute is mapped through the ContentFormat given at
 * construction. The object is both handler and reader, since startFragment returns itself. Each
 * matching meta element therefore writes into the same field. populateDocument, called later,
 * copies the last value seen onto the document.
 */
package com.mathworks.helpsearch.index.shared;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

public class InfoTypeFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {

    private final ContentFormat fFormat;
    /**
     * Holds the type from the most recent matching tag. It stays null until a tag carrying a
     * content attribute has been read.
     */
    private InformationType fType;
    
    public InfoTypeFragmentHandler(ContentFormat format) {
        fFormat = format;
    }
    
    @Override
    public String[] getEnclosingTagNames() {
        return new String[] {"meta"};
    }

    @Override
    public boolean useHandler(XmlTagInfo xmlTag) {
        String name = xmlTag.getAttribute("name");
        // Only meta tags whose name is exactly "toctype" are handled. A tag with no name attribute
        // is rejected rather than causing an exception.
        return (name != null) && name.equals("toctype");
    }
    
    @Override
    public boolean continueHandling() {
        return false;
    }

    @Override
    public XmlFragmentReader startFragment(XmlTagInfo topTag) {
        return this;
    }

    @Override
    public void startElement(XmlTagInfo tagInfo) {
        String infoType = tagInfo.getAttribute("content");
        // A tag without a content attribute leaves any earlier type in place. If no type was ever
        // read, populateDocument passes null to setType.
        if (infoType != null) {
            fType = fFormat.getInfoTypeByMetaDataValue(infoType);
        }
    }
    
    @Override
    public void characters(XmlTagInfo location, String chars) {
        // Do Nothing
    }

    @Override
    public void endElement(XmlTagInfo location) {
        // Do Nothing
    }

    @Override
    public void endFragment(XmlTagInfo topTag) {
        // Do Nothing
    }

    private InformationType getInformationType() {
        return fType;
    }
    
    @Override
    public void populateDocument(DocumentationDocument doc) {
        doc.setType(getInformationType());
    }
    
}
