/*
 * Collects outgoing .html links from anchors inside a page's content container but outside any
 * breadcrumb div, and converts them to in-product relative paths when the document is populated.
 * startElement strips fragment ids and stores the raw hrefs. resolveLinks later asks the
 * DocumentationDocument to resolve each one and keeps only IN_PRODUCT results with a non-blank
 * path. The remaining reader callbacks do nothing because only the href attribute is used.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Handler that collects outgoing links of the content container.
 * Links are not resolved in startElement; instead they are accumulated in memory
 * and resolved when the document is populated.
 */
public class LinkFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    /**
     * Raw hrefs in document order, duplicates kept; the list is never cleared, so it accumulates
     * across every anchor fragment this instance reads.
     */
    private final List<String> fLinks = new LinkedList<String>();

    public String[] getEnclosingTagNames() {
        return new String[] {"a"};
    }

    public boolean useHandler(final XmlTagInfo xmlTag) {
        // Both ancestor walks start at the anchor itself, so an anchor qualifies only when some
        // enclosing element is a content container and none is a breadcrumb div.
        return DocCenterHtmlTagUtils.isInContentContainer(xmlTag) && !DocCenterHtmlTagUtils.isInBreadCrumb(xmlTag);
    }

    public boolean continueHandling() {
        return true;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        return this;
    }

    public void startElement(final XmlTagInfo location) {
        String href = location.getAttribute("href");
        if (href != null) {
            // "plot.html#bvb" becomes "plot.html"; "#top" becomes an empty string and is then
            // dropped by the blank check.
            if (href.contains("#")) {
                href = href.substring(0, href.indexOf('#'));
            }

            if (href.trim().length() > 0) {
                // Both tests are case-sensitive, and only the "http:" prefix is rejected here;
                // other absolute hrefs ending in .html are kept until the IN_PRODUCT check during
                // resolution.
                if (href.endsWith(".html") && !href.startsWith("http:")) {
                    // links are resolved later, in populateDocument
                    fLinks.add(href);
                }
            }
        }
    }

    public void characters(final XmlTagInfo location, final String chars) {
    }

    public void endElement(final XmlTagInfo location) {
    }

    public void endFragment(final XmlTagInfo location) {
    }

    public void populateDocument(final DocumentationDocument doc) {
        final Collection<String> existing = doc.getOutgoingLinks();
        // If the document already has outgoing links, resolution is skipped and the collected
        // hrefs are not added.
        if (existing == null || existing.isEmpty()) {
            final List<String> resolvedLinks = resolveLinks(doc);
            doc.addOutgoingLinks(resolvedLinks);
        }
    }

    private List<String> resolveLinks(final DocumentationDocument doc) {
        // The list is sized to the raw link count, which is an upper bound because unresolved or
        // out-of-product links are dropped.
        final List<String> resolvedLinks = new ArrayList<String>(fLinks.size());

        for (final String link: fLinks) {
            // Only the location and path of the resolved link are used; the label argument plays
            // no part in what is kept.
            final DocLink resolvedLink = doc.resolveRelativeLink(link, "dummy text");
            if (resolvedLink != null && resolvedLink.getLocation() == DocLink.Location.IN_PRODUCT) {
                final String relPath = resolvedLink.getPath();

                if (relPath != null && relPath.trim().length() > 0) {
                    resolvedLinks.add(relPath);
                }
            }
        }

        return resolvedLinks;
    }
}
