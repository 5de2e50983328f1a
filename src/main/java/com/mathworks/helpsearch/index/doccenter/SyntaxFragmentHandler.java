package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects syntax lines from the elements with a class token "syntax": each line of such an
 * element's text, whitespace runs collapsed to one space and trimmed, is one syntax line. Blank
 * lines are skipped.
 */
class SyntaxFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private final List<String> fSyntaxLines = new LinkedList<String>();
    private StringBuilder fText;

    public String[] getEnclosingTagNames() {
        return new String[] {"div", "p", "pre", "code", "span"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        final String classAttribute = xmlTag.getAttribute("class");
        if (classAttribute != null) {
            for (final String htmlClass : classAttribute.split("\\s+")) {
                if (htmlClass.equals("syntax")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The syntax text still reaches the body handler.
     */
    public boolean continueHandling() {
        return true;
    }

    /**
     * A syntax element inside another one starts no fragment; its text is read as part of the
     * outer one.
     */
    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        if (fText != null) {
            return null;
        }
        fText = new StringBuilder();
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        fText.append(chars);
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
        for (final String line : fText.toString().split("\n")) {
            final String syntaxLine = line.replaceAll("\\s+", " ").trim();
            if (syntaxLine.length() > 0) {
                fSyntaxLines.add(syntaxLine);
            }
        }
        fText = null;
    }

    /**
     * Syntax lines already on the document, e.g. from the microdata, are kept and none are added.
     */
    public void populateDocument(final DocumentationDocument doc) {
        if (doc.getSyntaxLines().isEmpty()) {
            doc.addSyntaxLines(fSyntaxLines);
        }
    }
}
