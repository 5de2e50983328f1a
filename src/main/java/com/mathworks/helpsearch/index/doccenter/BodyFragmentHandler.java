/*
 * Extracts the body text of a doc-center page from the content container div into a DocumentBody.
 * It leaves out three kinds of text: text inside a docsearch_container div, text after a "See
 * Also" heading, and script text. Tags are still passed to appendTagReplacement even where their
 * text is skipped. The fields fInactiveTag and fInSeeAlso are switched as elements and heading
 * text arrive, so the order of the callbacks decides what is included. populateDocument stores the
 * body only if the document does not already have one.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.index.report.DocumentBody;

import java.util.Locale;

class BodyFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private final DocumentBody fBody = new DocumentBody();
    private boolean fInSeeAlso = false;
    /**
     * Holds the docsearch container tag that is currently open. Text is excluded until endElement
     * receives a tag equal to it.
     */
    private XmlTagInfo fInactiveTag = null;

    public String[] getEnclosingTagNames() {
        return new String[]{"div"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        return DocCenterHtmlTagUtils.isBodyTag(xmlTag);
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
        if (isDocSearchContainer(tagInfo)) {
            // If a second container opens before the first one ends, it replaces the first as the
            // tag being waited for.
            fInactiveTag = tagInfo;
        }
        fBody.appendTagReplacement(tagInfo);
    }

    private static boolean isDocSearchContainer(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equals("div")) {
            final String htmlClass = tagInfo.getAttribute("class");
            return htmlClass != null && htmlClass.equals("docsearch_container");
        }
        return false;
    }

    public void characters(final XmlTagInfo location, final String chars) {
        // Text from any heading h0 to h9 sets the flag. It becomes true for "see also" in any case
        // and false for any other heading text, so excluded text runs up to the next heading's
        // text. The "See Also" heading text is itself excluded, because the flag is set before the
        // check below.
        if (location.getTagName().toLowerCase(Locale.ENGLISH).matches("h\\d")) {
            fInSeeAlso = chars.trim().equalsIgnoreCase("see also");
        }
        if (isContentIncluded(location)) {
            fBody.append(chars);
        }
    }

    private boolean isContentIncluded(final XmlTagInfo tagInfo) {
        return fInactiveTag == null && !fInSeeAlso && !tagInfo.isWithinTag("script");
    }

    public void endElement(final XmlTagInfo location) {
        if (location.equals(fInactiveTag)) {
            fInactiveTag = null;
        }
        fBody.appendTagReplacement(location);
    }

    public void endFragment(final XmlTagInfo location) {
    }

    /**
     * A body already on the document, e.g. the microdata content, is kept.
     */
    public void populateDocument(final DocumentationDocument doc) {
        final String existing = doc.getBody();
        // The body is written only when the existing body is null or empty.
        if (existing == null || existing.isEmpty()) {
            doc.setBody(fBody.getBody());
        }
    }
}
