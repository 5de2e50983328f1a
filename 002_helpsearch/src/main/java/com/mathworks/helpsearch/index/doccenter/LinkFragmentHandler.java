/*
 * Collects the outgoing page links of a doc-center page. It accepts anchors that lie inside the
 * body container but outside the breadcrumb container, and passes their cleaned hrefs to the
 * document. continueHandling returns true, and every accepted anchor adds to the same list.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.LinkedList;
import java.util.List;

public class LinkFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private final List<String> fLinks = new LinkedList<String>();

    public String[] getEnclosingTagNames() {
        return new String[]{"a"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        return DocCenterHtmlTagUtils.isInBodyTag(xmlTag) && !DocCenterHtmlTagUtils.isInBreadCrumb(xmlTag);
    }

    public boolean continueHandling() {
        return true;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo topTag) {
        return this;
    }

    public void startElement(final XmlTagInfo location) {
        String href = location.getAttribute("href");
        if (href != null) {
            // Removes the fragment part. For example, "foo.html#sec" becomes "foo.html", and
            // "#sec" becomes "", which the next check then rejects.
            if (href.contains("#")) {
                href = href.substring(0, href.indexOf('#'));
            }
            // Keeps only non-blank links ending in ".html" that do not start with "http:". A link
            // such as "a.html?x=1" fails the suffix test.
            if (href.trim().length() > 0 && href.endsWith(".html") && !href.startsWith("http:")) {
                fLinks.add(href);
            }
        }
    }

    public void characters(final XmlTagInfo location, final String chars) {
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo topTag) {
    }

    public void populateDocument(final DocumentationDocument doc) {
        doc.addOutgoingLinks(fLinks);
    }
}
