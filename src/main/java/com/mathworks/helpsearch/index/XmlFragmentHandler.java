package com.mathworks.helpsearch.index;

/**
 * Picks the XML fragments it wants, hands out the XmlFragmentReader that receives the events of
 * each one, and then writes its results into a DocumentationDocument.
 */
public interface XmlFragmentHandler
{
    String[] getEnclosingTagNames();

    boolean useHandler(XmlTagInfo topTag);

    /**
     * False stops each event at this handler's reader, so the readers further out (of enclosing
     * fragments, and of fragments that later-registered handlers started on the same element) do
     * not receive it.
     */
    boolean continueHandling();

    /**
     * Called for an element named by getEnclosingTagNames that useHandler accepted. Returns the
     * reader for the fragment this element opens, or null to leave it unread.
     */
    XmlFragmentReader startFragment(XmlTagInfo topTag);

    void populateDocument(DocumentationDocument doc);
}
