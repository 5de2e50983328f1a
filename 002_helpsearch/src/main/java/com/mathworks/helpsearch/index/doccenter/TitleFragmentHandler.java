/*
 * Captures the title of a doc-center page from the first tag recognised as a title. That is either
 * a div with id "contenttitle" or an h1 or h2 whose class list contains a token matching
 * TITLE_CLASS_PATTERN. Once a title tag has been accepted, useHandler rejects every later tag, so
 * only the first title is read. The text passed to characters is joined without trimming and
 * stored by populateDocument.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.regex.Pattern;

class TitleFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private boolean fTitleTagFound = false;
    private String fTitle = "";

    /**
     * Each class token must match in full. For example, "r2016a", "2016b", "title" and "reftitle"
     * match, but "subtitle" does not.
     */
    private static final Pattern TITLE_CLASS_PATTERN = Pattern.compile("r?20\\d\\d[ab]|(ref)?title");

    public String[] getEnclosingTagNames() {
        return new String[]{"div", "h1", "h2"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        // The flag is only ever set to true, so the handler accepts at most one fragment for its
        // lifetime.
        if (fTitleTagFound) {
            return false;
        }
        fTitleTagFound = isTitleTag(xmlTag);
        return fTitleTagFound;
    }

    private boolean isTitleTag(final XmlTagInfo xmlTag) {
        if (xmlTag.getTagName().equals("div")) {
            String id = xmlTag.getAttribute("id");
            return id != null && id.equals("contenttitle");
        }

        if (xmlTag.getTagName().equals("h1") || xmlTag.getTagName().equals("h2")) {
            final String classAttribute = xmlTag.getAttribute("class");
            if (classAttribute != null) {
                // Splitting on a single whitespace character leaves empty tokens where spaces
                // repeat, and those empty tokens never match.
                for (final String htmlClass : classAttribute.split("\\s")) {
                    if (TITLE_CLASS_PATTERN.matcher(htmlClass).matches()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo topTag) {
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
    }

    public void characters(final XmlTagInfo location, final String chars) {
        // Every chunk is appended as it comes, so surrounding whitespace and line breaks stay in
        // the title.
        fTitle += chars;
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo topTag) {
    }

    private String getTitle() {
        return fTitle;
    }

    public void populateDocument(final DocumentationDocument doc) {
        doc.setTitle(getTitle());
    }
}
