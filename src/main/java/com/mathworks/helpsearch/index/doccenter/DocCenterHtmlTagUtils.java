/*
 * Static predicates that classify XmlTagInfo elements of a Doc Center HTML page. Content-container
 * checks accept a section with id "doc_center_content", or a div whose id or any
 * whitespace-separated class is one of three markers. Breadcrumb checks accept a div whose class
 * is exactly "breadcrumbs", or whose id is, when the class is missing or blank. The "isIn"
 * variants walk the getParent chain from the given tag itself upward and return true at the first
 * match.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Helper class containing methods for dealing with specific types of html tags.
 * This includes content containers and breadcrumb divs.
 */
public class DocCenterHtmlTagUtils {
    /**
     * These markers are matched against a div's id and against each of its individual class
     * tokens.
     */
    private static final Set<String> CONTENT_CONTAINTER_MARKERS;

    static {
        CONTENT_CONTAINTER_MARKERS = new HashSet<String>();
        CONTENT_CONTAINTER_MARKERS.add("content_container2");
        CONTENT_CONTAINTER_MARKERS.add("content_container");
        CONTENT_CONTAINTER_MARKERS.add("expand_container");
    }

    static boolean isBodyTag(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equalsIgnoreCase("div")) {
            final String id = tagInfo.getAttribute("id");
            // Only two of the three markers count here, and only through the id: a div with id
            // "expand_container", or one that matches only by class, is not a body tag. Tag names
            // are compared ignoring case, ids are not.
            return id != null && (id.equals("content_container2") || id.equals("content_container"));
        }
        return false;
    }

    static boolean isContentContainerTag(final XmlTagInfo tagInfo) {
        if (tagInfo.getTagName().equalsIgnoreCase("section")) {
            final String id = tagInfo.getAttribute("id");
            return id != null && id.equals("doc_center_content");

        } else if (tagInfo.getTagName().equalsIgnoreCase("div")) {
            final String id = tagInfo.getAttribute("id");
            if (id != null && CONTENT_CONTAINTER_MARKERS.contains(id)) {
                return true;
            }

            final String classes = tagInfo.getAttribute("class");
            if (classes != null) {
                // Splitting on runs of whitespace lets class="row content_container wide" match.
                // Leading whitespace gives an empty first token, which matches no marker.
                final String[] splitClasses = classes.split("\\s+");
                for (final String splitClass : splitClasses) {
                    if (CONTENT_CONTAINTER_MARKERS.contains(splitClass)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    static boolean isInContentContainer(final XmlTagInfo tagInfo) {
        XmlTagInfo current = tagInfo;
        // The check includes the starting tag itself and stops when getParent returns null.
        while (current != null) {
            if (isContentContainerTag(current)) {
                return true;

            } else {
                current = current.getParent();
            }
        }

        return false;
    }

    static boolean isBreadCrumbContainerTag(final XmlTagInfo xmlItem) {
        if (xmlItem.getTagName().equalsIgnoreCase("div")) {
            String htmlClass = xmlItem.getAttribute("class");
            // The class takes priority: a div with class="nav" and id="breadcrumbs" does not
            // match, because the id is read only when the class is absent or blank;
            // class="breadcrumbs extra" also fails the exact comparison.
            if (htmlClass == null || htmlClass.trim().length() == 0) {
                htmlClass = xmlItem.getAttribute("id");
            }

            return htmlClass != null && htmlClass.equals("breadcrumbs");
        }

        return false;
    }

    static boolean isInBreadCrumb(final XmlTagInfo xmlItem) {
        XmlTagInfo current = xmlItem;
        while (current != null) {
            if (isBreadCrumbContainerTag(current)) {
                return true;

            } else {
                current = current.getParent();
            }
        }

        return false;
    }

}
