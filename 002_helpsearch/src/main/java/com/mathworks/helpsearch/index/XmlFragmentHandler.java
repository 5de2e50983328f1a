package com.mathworks.helpsearch.index;

/**
 * Receives element events for one XML fragment and then writes its results into a
 * DocumentationDocument.
 */
public interface XmlFragmentHandler
{
    String[] getEnclosingTagNames();

    boolean useHandler(XmlTagInfo topTag);
    boolean continueHandling();

    void startFragment();

    void startElement(XmlTagInfo tag);
    void characters(XmlTagInfo tag, String s);
    void endElement(XmlTagInfo tag);

    void endFragment();

    void populateDocument(DocumentationDocument doc);
}
