package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

/**
 * Takes the text of the page's first title element, whitespace runs collapsed to one space and
 * trimmed, as the document's title tag.
 */
class TitleTagFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private StringBuilder fTitleTag;

    public String[] getEnclosingTagNames() {
        return new String[] {"title"};
    }

    /**
     * Only the first title element is read.
     */
    public boolean useHandler(final XmlTagInfo xmlTag) {
        return fTitleTag == null;
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        fTitleTag = new StringBuilder();
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        fTitleTag.append(chars);
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
    }

    /**
     * A title tag already on the document is kept.
     */
    public void populateDocument(final DocumentationDocument doc) {
        if (fTitleTag != null && doc.getTitleTag() == null) {
            doc.setTitleTag(fTitleTag.toString().replaceAll("\\s+", " ").trim());
        }
    }
}
