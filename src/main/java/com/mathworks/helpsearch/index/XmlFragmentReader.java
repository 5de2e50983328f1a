package com.mathworks.helpsearch.index;

/**
 * Receives the events of one XML fragment: the element that opened it, everything inside it, and
 * its end. An XmlFragmentHandler hands one out for each fragment it starts.
 */
public interface XmlFragmentReader
{
    /**
     * Called for the element that opened the fragment and for every element inside it.
     */
    void startElement(XmlTagInfo tag);

    /**
     * Called with the text of a text node; the tag is the element holding the text.
     */
    void characters(XmlTagInfo tag, String s);

    void endElement(XmlTagInfo tag);

    /**
     * Called once, after endElement of the element that opened the fragment.
     */
    void endFragment(XmlTagInfo topTag);
}
