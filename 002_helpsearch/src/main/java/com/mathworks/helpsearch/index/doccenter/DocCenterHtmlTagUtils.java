/*
 * Static tests that recognise the doc-center body container and breadcrumb container by tag name
 * and attribute, plus tests that walk up the getParent chain to find out whether a tag lies inside
 * either container.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.XmlTagInfo;

public class DocCenterHtmlTagUtils {
    static boolean isBodyTag(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equalsIgnoreCase("div")) {
            final String id = tagInfo.getAttribute("id");
            // The id must equal one of the two values exactly. Only the tag name is compared
            // without regard to case.
            return id != null && (id.equals("content_container2") || id.equals("content_container"));
        }
        return false;
    }

    static boolean isInBodyTag(final XmlTagInfo tagInfo) {
        for (XmlTagInfo current = tagInfo; current != null; current = current.getParent()) {
            if (isBodyTag(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The class attribute takes precedence, and the id is read only when the class is missing or
     * blank. So a div with class "x" and id "breadcrumbs" does not match.
     */
    static boolean isBreadCrumbContainerTag(final XmlTagInfo xmlItem) {
        if (xmlItem.getTagName().equalsIgnoreCase("div")) {
            String htmlClass = xmlItem.getAttribute("class");
            if (htmlClass == null || htmlClass.trim().length() == 0) {
                htmlClass = xmlItem.getAttribute("id");
            }
            return htmlClass != null && htmlClass.equals("breadcrumbs");
        }
        return false;
    }

    static boolean isInBreadCrumb(final XmlTagInfo xmlItem) {
        // The walk starts at the tag itself, so the container tag counts as being inside itself.
        for (XmlTagInfo current = xmlItem; current != null; current = current.getParent()) {
            if (isBreadCrumbContainerTag(current)) {
                return true;
            }
        }
        return false;
    }
}
