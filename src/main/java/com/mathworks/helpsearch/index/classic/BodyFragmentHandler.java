/*
 * Extracts the body text of a classic doc page from the div with id "doc_wrapper" into a
 * DocumentBody. Start and end tags are passed to appendTagReplacement, and text is appended unless
 * it lies within a script tag. populateDocument stores the body, sets an empty breadcrumb list and
 * sets the popularity to zero.
 */
package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.index.report.DocumentBody;

import java.util.Collections;
import java.util.List;

public class BodyFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private final DocumentBody fBody = new DocumentBody();

    public String[] getEnclosingTagNames() {
        return new String[]{"div"};
    }

    public boolean useHandler(XmlTagInfo xmlTag) {
        // Only the tag name is compared without regard to case, and the id must be exactly
        // "doc_wrapper".
        if (xmlTag.getTagName().equalsIgnoreCase("div")) {
            final String id = xmlTag.getAttribute("id");
            return id != null && id.equals("doc_wrapper");
        }
        return false;
    }

    public boolean continueHandling() {
        return true;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        return this;
    }

    public void startElement(final XmlTagInfo xmlTagInfo) {
        fBody.appendTagReplacement(xmlTagInfo);
    }

    public void characters(final XmlTagInfo location, final String chars) {
        if (isContentIncluded(location)) {
            fBody.append(chars);
        }
    }

    private boolean isContentIncluded(final XmlTagInfo tagInfo) {
        // Script text is left out, but the script tags themselves still go through
        // appendTagReplacement.
        return !tagInfo.isWithinTag("script");
    }

    public void endElement(final XmlTagInfo location) {
        fBody.appendTagReplacement(location);
    }

    public void endFragment(final XmlTagInfo location) {
    }

    @Override
    public void populateDocument(final DocumentationDocument doc) {
        doc.setBody(fBody.getBody());

        // Classic pages have no breadcrumb handler, so an empty list is set instead.
        final List<ResultCategory> breadCrumbs = Collections.emptyList();
        doc.setBreadCrumbs(breadCrumbs);

        doc.setPopularity(0);
    }
}
