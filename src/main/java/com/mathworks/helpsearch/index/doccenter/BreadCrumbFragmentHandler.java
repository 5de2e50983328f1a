/*
 * Builds a page's breadcrumb trail by reading a breadcrumbs div as an XML fragment. Each anchor
 * whose resolved href passes IndexUtils.includeLinkInBreadCrumb becomes a ResultCategory that
 * takes the previous one as its first constructor argument, so the category kept after the last
 * anchor heads the chain, and endFragment stores it. Anchor text is gathered between startElement
 * and endElement. A label beginning "UNUSED TOPICS FOR" or a blank label sets a flag.
 * populateDocument copies the trails and flags onto the document only when it has no breadcrumbs
 * yet.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handle the breadcrumb region of a page, extracting the text and the links so we can build up a set of breadcrumbs.
 * To qualify as a breadcrumb, the page has to include a div element with either an id or class attribute = "breadcrumbs",
 * and the children of the div must include anchor elements with an href attribute.
 */
class BreadCrumbFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    /**
     * Gets one entry for each breadcrumbs fragment that produced at least one kept anchor, so a
     * page with two breadcrumb divs yields two trails.
     */
    private final List<ResultCategory> fBreadCrumbs = new ArrayList<ResultCategory>();

    /**
     * Holds the latest category of the fragment being read; startFragment resets it so that trails
     * from separate divs are not chained together.
     */
    private ResultCategory fCurrentCategory;
    private final String[] fDocDirs;
    private final DocSetItem fProduct;

    /**
     * The buffer is non-null only between an anchor's start and end, so text outside anchors is
     * ignored, while text from tags nested inside an anchor is appended.
     */
    private StringBuilder fLabel;
    private String fRelPath;
    private String fId;

    private boolean fUnused = false;
    private boolean fMalformed = false;

    BreadCrumbFragmentHandler(final DocSetItem product, final String docPath) {
        fProduct = product;
        // The page path's directories are kept so that relative hrefs in the crumbs can be
        // resolved against the page's own location.
        fDocDirs = IndexUtils.getDirectoriesForFilePath(docPath);
    }

    public String[] getEnclosingTagNames() {
        return new String[] {"div"};
    }

    public boolean useHandler(final XmlTagInfo xmlItem) {
        return DocCenterHtmlTagUtils.isBreadCrumbContainerTag(xmlItem);
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo location) {
        fCurrentCategory = null;
        return this;
    }

    /////////////////////////// XmlFragmentReader methods

    public void startElement(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equals("a")) {
            fLabel = new StringBuilder();
            String href = tagInfo.getAttribute("href");
            href = IndexUtils.resolveRelativePath(href, fDocDirs);
            // A rejected link gets a null path and id, so endElement skips it from the trail but
            // still clears the label.
            if (IndexUtils.includeLinkInBreadCrumb(href)) {
                fRelPath = href;
                fId = CategoryUtils.createIdFromFilePath(fRelPath);

            } else {
                fRelPath = null;
                fId = null;
            }
        }
    }

    public void characters(final XmlTagInfo position, final String chars) {
        if (fLabel != null) {
            fLabel.append(chars);
        }
    }

    public void endElement(final XmlTagInfo location) {
        final String tagName = location.getTagName();
        if (tagName.equals("a")) {
            final String label = fLabel.toString();
            if (fId != null) {
                // The flags belong to the handler rather than to one fragment, and once set they
                // stay set; a flagged anchor is still added, so a blank label "  " sets fMalformed
                // and still becomes a category.
                if (label.startsWith("UNUSED TOPICS FOR")) {
                    fUnused = true;

                } else if (label.trim().length() == 0) {
                    fMalformed = true;
                }
                
                fCurrentCategory = new ResultCategory(fCurrentCategory, label, fRelPath, fId);
            }

            fLabel = null;
            fRelPath = null;
            fId = null;
        }
    }

    public void endFragment(final XmlTagInfo location) {
        // A fragment with no kept anchors leaves the list unchanged.
        if (fCurrentCategory != null) {
            fBreadCrumbs.add(fCurrentCategory);
        }
    }

    private List<ResultCategory> getBreadCrumbs() {
        // Returns a read-only view over the live list rather than a snapshot, so fragments handled
        // later by this instance also appear in it.
        return Collections.unmodifiableList(fBreadCrumbs);
    }

    private boolean isUnusedCategory() {
        return fUnused;
    }

    private boolean isMalformed() {
        return fMalformed;
    }

    /////////////////////////// Population methods

    public void populateDocument(final DocumentationDocument doc) {
        final List<ResultCategory> existing = doc.getBreadCrumbs();
        // Breadcrumbs already on the document take precedence, and the unused and malformed flags
        // are written only together with a new trail.
        if (existing == null || existing.isEmpty()) {
            final List<ResultCategory> breadCrumbs = getBreadCrumbs();
            doc.setBreadCrumbs(breadCrumbs);
            doc.setUnused(isUnusedCategory());
            doc.setBreadCrumbMalformed(isMalformed());
        }
    }
}
