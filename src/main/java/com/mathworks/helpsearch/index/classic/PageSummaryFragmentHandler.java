/*
 * Captures the summary of a classic reference page from the element whose class attribute is
 * exactly "h1purpose". The text is joined without trimming and stored by populateDocument.
 */
package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

public class PageSummaryFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private String fRefPageSummary = "";

    public String[] getEnclosingTagNames() {
        return new String[]{"span"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        // The local variable is named id, but it holds the class attribute. useHandler itself does
        // not check the tag name.
        final String id = xmlTag.getAttribute("class");

        return id != null && id.equals("h1purpose");
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) { return this; }

    public void startElement(final XmlTagInfo tagInfo) {}

    public void characters(final XmlTagInfo location, final String chars) {
        // The text is appended as it comes, so whitespace is kept. The field starts as "" and
        // never becomes null.
        fRefPageSummary += chars;
    }

    public void endElement(final XmlTagInfo location) {}

    public void endFragment(final XmlTagInfo location) {}

    private String getPageSummary() {
        return fRefPageSummary;
    }

    public void populateDocument(final DocumentationDocument doc) {
        doc.setPageSummary(getPageSummary());
    }
}
