/*
 * Captures the title of a classic page from the first h1 with class "reftitle" or h2 with class
 * "title". After that, useHandler rejects every later tag, and populateDocument stores the trimmed
 * text.
 */
package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

public class TitleFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private boolean fTitleTagFound = false;
    private String fTitle = "";

    public String[] getEnclosingTagNames() {
        return new String[]{"h1", "h2"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        if (fTitleTagFound) return false;

        fTitleTagFound = isTitleTag(xmlTag);
        return fTitleTagFound;
    }

    private static boolean isTitleTag(final XmlTagInfo xmlTag) {
        // The tag name is compared without regard to case, but the class must equal the whole
        // attribute value. So class "reftitle extra" does not match.
        if (xmlTag.getTagName().equalsIgnoreCase("h1")) {
            final String h1Class = xmlTag.getAttribute("class");
            return h1Class != null && h1Class.equals("reftitle");
        }
        if (xmlTag.getTagName().equalsIgnoreCase("h2")) {
            final String h2Class = xmlTag.getAttribute("class");
            return h2Class != null && h2Class.equals("title");
        }
        return false;
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        return this;
    }

    public void startElement(final XmlTagInfo location) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        // The tag test is applied again to each location, so text whose location is any other tag,
        // such as an element nested in the heading, is skipped.
        if (isTitleTag(location)) {
           fTitle += chars;
        }
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
    }

    public void populateDocument(final DocumentationDocument doc) {
        if (fTitle != null) {
            // The text is trimmed here, which removes whitespace collected from the start and end
            // of the heading.
            doc.setTitle(fTitle.trim());
        }
    }
}
