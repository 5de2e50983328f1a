/*
 * Builds the breadcrumb trail of a doc-center page from its breadcrumb container and stores it on
 * the document, together with two flags: whether the page is marked as unused and whether a crumb
 * had a blank label. For each fragment, startFragment clears the current category. Each anchor
 * start works out a path and an id from its href, characters collect the anchor's label, and the
 * anchor end wraps the previous category as the parent of a new ResultCategory. endFragment keeps
 * the last, deepest category of that chain, and populateDocument copies the collected chains and
 * both flags onto the document. The two flags are never cleared, so they carry over across
 * fragments.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BreadCrumbFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    private static final Pattern UP_DIRECTORY_PATTERN = Pattern.compile("\\.\\./");
    private static final Pattern[] EXCLUDED_PAGES = {
            Pattern.compile(".*/helpdesk.html$"),
            Pattern.compile(".*index.html$"),
            Pattern.compile(".*/documentation-center.html$"),
    };

    private ResultCategory fCurrentCategory;
    private final List<ResultCategory> fBreadCrumbs = new ArrayList<ResultCategory>();

    private final String[] fDocDirs;
    private String fLabel;
    private String fRelPath;
    private String fId;
    private boolean fUnused = false;
    private boolean fMalformed = false;

    /**
     * Splits the page path on either slash or backslash and keeps every part except the last one,
     * which is the file name. For example, "a/b/page.html" gives the directories ["a", "b"], and a
     * path with no separator gives an empty array.
     */
    BreadCrumbFragmentHandler(final String docPath) {
        final String[] pathParts = docPath.split("[\\\\/]");
        fDocDirs = new String[pathParts.length-1];
        System.arraycopy(pathParts, 0, fDocDirs, 0, fDocDirs.length);
    }

    public String[] getEnclosingTagNames() {
        return new String[]{"div"};
    }

    public boolean useHandler(final XmlTagInfo xmlItem) {
        return DocCenterHtmlTagUtils.isBreadCrumbContainerTag(xmlItem);
    }

    public boolean continueHandling() {
        return false;
    }

    public XmlFragmentReader startFragment(final XmlTagInfo topTag) {
        // Each breadcrumb container starts a new chain, so a parent from an earlier container is
        // not reused.
        fCurrentCategory = null;
        return this;
    }

    public void startElement(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equals("a")) {
            // The label is reset for each anchor, so text from one crumb never runs into the next.
            fLabel = "";
            final String href = tagInfo.getAttribute("href");
            if (includeLinkInBreadCrumb(href)) {
                fRelPath = resolveRelativePath(href);
                // Anchors that point into a top page get an id built from the text after "#". For
                // example, "../index.html#foo" becomes "top_foo". Such hrefs pass the exclusion
                // check because the excluded patterns must match up to the end of the href.
                if (href.contains("top_of_doc_center.html#") || href.contains("index.html#")) {
                    fId = "top_" + href.replaceFirst(".*(top_of_doc_center|index).html#", "");
                } else {
                    fId = CategoryUtils.createIdFromFilePath(fRelPath);
                }
            } else {
                fRelPath = null;
                fId = null;
            }
        }
    }

    /**
     * Rejects a null href and any href that matches one of the excluded page patterns in full.
     * Because matches() needs a full match, "index.html#x" is still included.
     */
    private static boolean includeLinkInBreadCrumb(final String href) {
        if (href == null) {
            return false;
        }
        for (final Pattern pattern : EXCLUDED_PAGES) {
            if (pattern.matcher(href).matches()) {
                return false;
            }
        }
        return true;
    }

    // Strips leading "../" segments and prefixes the remaining document directories.
    private String resolveRelativePath(final String href) {
        final StringBuffer sb = new StringBuffer();
        final Matcher m = UP_DIRECTORY_PATTERN.matcher(href);
        int numUp = 0;
        while (m.find()) {
            m.appendReplacement(sb, "");
            numUp++;
        }
        // Drops one trailing directory for each "../" removed. For example, with directories ["a",
        // "b"] and href "../c/d.html", numUp is 1, so only "a/" is written and the tail gives
        // "a/c/d.html". If numUp is at least the number of directories, no directory is added.
        for (int i = 0; i < fDocDirs.length - numUp; ++i) {
            sb.append(fDocDirs[i]).append('/');
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public void characters(final XmlTagInfo position, final String chars) {
        if (position.getTagName().equals("a")) {
            fLabel += chars;
        }
    }

    public void endElement(final XmlTagInfo location) {
        final String tagName = location.getTagName();
        if (tagName.equals("a")) {
            // An excluded anchor has a null id and adds no crumb. A blank label still adds a crumb
            // but marks the trail as malformed.
            if (fId != null) {
                if (fLabel.startsWith("UNUSED TOPICS FOR")) {
                    fUnused = true;
                } else if (fLabel.trim().length() == 0) {
                    fMalformed = true;
                }
                // Linking each crumb to the previous one as its parent means the final category
                // stands for the whole trail.
                fCurrentCategory = new ResultCategory(fCurrentCategory, fLabel, fRelPath, fId);
            }
            // These are cleared so that text or a later end tag outside an anchor can't reuse this
            // anchor's state.
            fLabel = null;
            fRelPath = null;
            fId = null;
        }
    }

    public void endFragment(final XmlTagInfo topTag) {
        // A container with no accepted anchors adds nothing to the list.
        if (fCurrentCategory != null) {
            fBreadCrumbs.add(fCurrentCategory);
        }
    }

    private List<ResultCategory> getBreadCrumbs() {
        return Collections.unmodifiableList(fBreadCrumbs);
    }

    private boolean isUnusedCategory() {
        return fUnused;
    }

    private boolean isMalformed() {
        return fMalformed;
    }

    public void populateDocument(final DocumentationDocument doc) {
        final List<ResultCategory> breadCrumbs = getBreadCrumbs();
        doc.setBreadCrumbs(breadCrumbs);
        doc.setUnused(isUnusedCategory());
        doc.setBreadCrumbMalformed(isMalformed());
    }
}
