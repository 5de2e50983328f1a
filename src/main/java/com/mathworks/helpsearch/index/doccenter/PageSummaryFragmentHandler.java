/*
 * Captures the summary of a doc-center page from a p element with class "purpose" or a div with
 * class "doc_topic_desc". The text is joined without trimming and stored by populateDocument.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

class PageSummaryFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private String fRefPageSummary = "";

    public String[] getEnclosingTagNames() {
        return new String[]{"p", "div"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        if (xmlTag.getTagName().equals("p")) {
            final String htmlClass = xmlTag.getAttribute("class");
            return htmlClass != null && htmlClass.equals("purpose");
        }
        if (xmlTag.getTagName().equals("div")) {
            // The local variable is named id, but it holds the class attribute, which must equal
            // "doc_topic_desc" exactly.
            final String id = xmlTag.getAttribute("class");
            return id != null && id.equals("doc_topic_desc");
        }
        return false;
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        // Every chunk is appended unchanged, including whitespace and text from nested elements
        // passed to this reader.
        fRefPageSummary += chars;
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
    }

    private String getPageSummary() {
        return fRefPageSummary;
    }

    public void populateDocument(final DocumentationDocument doc) {
        doc.setPageSummary(getPageSummary());
    }
}
