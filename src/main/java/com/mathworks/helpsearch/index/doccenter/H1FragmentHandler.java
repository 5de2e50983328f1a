package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects the text of each h1 element as one line, whitespace runs collapsed to one space and
 * trimmed. Blank headings give no line.
 */
class H1FragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    protected final List<String> fLines = new LinkedList<String>();
    private StringBuilder fLine;

    public String[] getEnclosingTagNames() {
        return new String[] {"h1"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        return true;
    }

    /**
     * The heading text still reaches the body handler.
     */
    public boolean continueHandling() {
        return true;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        fLine = new StringBuilder();
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        fLine.append(chars);
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
        final String line = fLine.toString().replaceAll("\\s+", " ").trim();
        if (line.length() > 0) {
            fLines.add(line);
        }
    }

    public void populateDocument(final DocumentationDocument doc) {
        doc.addH1Lines(fLines);
    }
}
