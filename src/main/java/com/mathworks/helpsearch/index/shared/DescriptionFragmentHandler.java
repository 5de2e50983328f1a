package com.mathworks.helpsearch.index.shared;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

/**
 * Takes the page description from the first description meta tag, with whitespace runs collapsed
 * to one space and trimmed:
 * <meta name="description" content="...">
 */
public class DescriptionFragmentHandler implements XmlFragmentHandler, XmlFragmentReader
{
    private String fDescription;

    @Override
    public String[] getEnclosingTagNames() {
        return new String[] { "meta" };
    }

    @Override
    public boolean useHandler(XmlTagInfo xmlTag) {
        final String name = xmlTag.getAttribute("name");

        return name != null && name.equals("description");
    }

    @Override
    public boolean continueHandling() {
        return false;
    }

    @Override
    public XmlFragmentReader startFragment(XmlTagInfo xmlTagInfo) {
        return this;
    }

    @Override
    public void startElement(XmlTagInfo indexTag) {
        final String content = indexTag.getAttribute("content");
        if (fDescription == null && content != null) {
            fDescription = content.replaceAll("\\s+", " ").trim();
        }
    }

    @Override
    public void characters(XmlTagInfo indexTagInfo, String characters) {
    }

    @Override
    public void endElement(XmlTagInfo indexTag) {
    }

    @Override
    public void endFragment(XmlTagInfo xmlTagInfo) {
    }

    /**
     * A description already on the document, e.g. from the microdata, is kept, and a blank one is
     * not set.
     */
    @Override
    public void populateDocument(DocumentationDocument doc) {
        final String existing = doc.getDescription();
        if (fDescription != null && fDescription.length() > 0 && (existing == null || existing.isEmpty())) {
            doc.setDescription(fDescription);
        }
    }
}
