package com.mathworks.helpsearch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class containing methods for dealing with dynamically-created breadcrumb categories.
 */
public class CategoryUtils {
    /**
     * Group 1 is the file name before the extension and group 2 is what follows it. For example,
     * "ref/plot.html#bu1" gives "plot" and "#bu1".
     */
    private static final Pattern ID_FROM_PATH_PATTERN = Pattern.compile("([^/]*).html(.*)");
    /**
     * Word characters and hyphen. Both ID cleaning and ID scanning use this set, so changing it
     * affects both.
     */
    private static final String VALID_ID_CHARS = "\\w-";
    private static final String VALID_ID_CHAR_PATTERN = "[" + VALID_ID_CHARS + "]";
    private static final String INVALID_ID_CHAR_PATTERN = "[^" + VALID_ID_CHARS + "]";

    private CategoryUtils() {
    }

    /**
     * Builds a bread crumb string to index from paths to tree nodes relative to the root. The result is a
     * newline-separated list of paths; each path is a ">>"-separated chain of nodes from the root, each node
     * formatted in the following way:
     * <pre>
     * escapedTitle::relativePath::nodeId
     * </pre>
     * where:
     * <ul>
     * <li><code>escapedTitle</code> is the title of the category with all '&gt;', ':' or backslash characters
     * preceded by a backslash</li>
     * <li><code>relativePath</code> is the relative path to the document with all '&gt;', ':' or backslash
     * characters preceded by a backslash</li>
     * <li><code>nodeId</code> is the unique tree node ID string of the tree node element.</li>
     * </ul>
     */
    public static String buildSearchIndexString(List<ResultCategory> breadCrumbs) {
        final StringBuilder sb = new StringBuilder();
        for (ResultCategory breadCrumb : breadCrumbs) {
            sb.append(buildSearchIndexString(breadCrumb)).append('\n');
        }
        // trim drops the final newline. An empty list gives "".
        return sb.toString().trim();
    }

    /**
     * Builds the bread crumb index representation of a single hierarchical category
     */
    static String buildSearchIndexString(ResultCategory breadCrumb) {
        final StringBuilder builder = new StringBuilder();

        ResultCategory currentCat = breadCrumb;
        while (currentCat != null) {
            // Nodes are prepended while walking from the leaf up, so the output reads root first.
            // For example, root R under leaf C gives "R::p::r>>C::p::c".
            builder.insert(0, ">>");
            builder.insert(0, buildSingleNodeIndexString(currentCat));
            currentCat = currentCat.getParent();
        }
        // remove the trailing >>
        if (builder.length() > 1) {
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.toString();
    }

    /**
     * Builds an ancestor ID String from the given list of breadcrumb categories
     *
     * @param categories        The breadcrumb categories from a search result
     * @return An ancestor ID String which can be indexed for search
     */
    public static String buildAncestorIdsString(List<ResultCategory> categories) {
        return buildAncestorIdsString(categories, null);
    }

    /**
     * Builds an ancestor ID String from the given list of breadcrumb categories, adding the given nodeId to the list
     * itself (without considering its ancestors separately)
     *
     * @param categories        The breadcrumb categories from a search result
     * @param nodeId            The nodeID for the HTML document being indexed
     * @return An ancestor ID String which can be indexed for search
     */
    public static String buildAncestorIdsString(List<ResultCategory> categories, String nodeId) {
        StringBuilder sb = new StringBuilder();
        for (ResultCategory cat : categories) {
            sb.append(buildAncestorIdsString(cat, nodeId)).append('\n');
        }
        return sb.toString().trim();
    }

    /**
     * Gives space-separated IDs from root to leaf, followed by nodeId. For example, root "a",
     * child "b" and nodeId "n" give "a b n". trim removes the stray space when nodeId is null.
     */
    private static String buildAncestorIdsString(ResultCategory category, String nodeId) {
        StringBuilder builder = new StringBuilder();
        ResultCategory currentCat = category;

        if (nodeId != null) {
            builder.append(nodeId);
        }

        while (currentCat != null) {
            builder.insert(0, ' ');
            builder.insert(0, currentCat.getNodeId());
            currentCat = currentCat.getParent();
        }
        return builder.toString().trim();
    }

    /**
     * Parses a breadcrumb string from a search index into a list containing one or more hierarchical categories
     *
     * @param indexString        The string stored in the search index
     * @return A list of breadcrumb categories
     */
    public static List<ResultCategory> parseSearchIndexString(String indexString) {
        final List<ResultCategory> categories = new ArrayList<ResultCategory>();
        // Blank lines are skipped, so an empty string gives an empty list.
        for (String catString : indexString.split("\\n")) {
            if (catString.trim().length() > 0) {
                categories.add(parseBreadCrumbString(catString));
            }
        }
        return categories;
    }

    /**
     * Parses a single breadcrumb category as a node inside of a hierarchical chain of breadcrumbs
     */
    private static ResultCategory parseBreadCrumbString(String indexString) {
        final String[] parts = indexString.split(">>");

        ResultCategory currentCategory = null;
        for (String part : parts) {
            // Each part is linked to the one parsed before it, so the last part is the leaf. A
            // part not of the form x::y::z yields null, and the next part starts a new chain with
            // no parent.
            currentCategory = fromSearchIndexValue(part, currentCategory);
        }
        return currentCategory;
    }

    private static String buildSingleNodeIndexString(ResultCategory category) {
        final StringBuilder builder = new StringBuilder();

        builder.append(escapeString(category.getLabel()));
        builder.append("::");
        builder.append(escapeString(category.getRelativePath()));
        builder.append("::");
        // A null node ID is written as "null".
        builder.append(String.valueOf(category.getNodeId()));

        return builder.toString();
    }

    private static ResultCategory fromSearchIndexValue(String indexString, ResultCategory parent) {
        // The groups are greedy, so the last two "::" separate the fields. The node ID is used as
        // written, since it is never escaped.
        final Pattern p = Pattern.compile("(.*)::(.*)::(.*)");
        final Matcher m = p.matcher(indexString);
        if (m.find()) {
            final String label = decodeString(m.group(1));
            final String relPath = decodeString(m.group(2));
            final String nodeId = m.group(3);
            return new ResultCategory(parent, label, relPath, nodeId);
        }
        return null;
    }

    /**
     * Gets the single category from the given search index String with the given ID.
     *
     * @param indexString       The search index String
     * @param id                The ID of the category to get
     * @return The category with the given ID or null if no category exists for the given ID
     */
    public static ResultCategory getAncestorsFromIndexString(String indexString, String id) {
        final String[] breadcrumbs = indexString.split("\\n");
        String catString = null;
        // A single line is used as is. With several lines, the first one that has a node whose ID
        // is exactly this one, followed by ">>" or the line end, is chosen.
        if(breadcrumbs.length != 1) {
            for (String breadcrumb : breadcrumbs) {
                if (breadcrumb.matches(".*::" + Pattern.quote(id) + "(>>|$).*")) {
                    catString = breadcrumb;
                    break;
                }
            }
        } else {
            catString = breadcrumbs[0];
        }
        if (catString == null) {
            return null;
        }

        ResultCategory category = parseBreadCrumbString(catString);
        // Walks from the leaf to the root and returns null if no node has this ID.
        while(category != null) {
            if(category.getNodeId().equals(id)) {
                return category;
            }
            category = category.getParent();
        }

        return null;
    }

    /**
     * Gets the single category from the given search index String with the given ID.
     *
     * @param indexString       The search index String
     * @param id                The ID of the category to get
     * @return The category with the given ID or null if no category exists for the given ID
     */
    public static ResultCategory getSingleCategoryFromIndexString(String indexString, String id) {
        // The whole string is parsed as one ">>" chain.
        ResultCategory category = parseBreadCrumbString(indexString);
        while(category != null) {
            if(category.getNodeId().equals(id)) {
                return category;
            }
            category = category.getParent();
        }
        return null;
    }


    /**
     * Creates a node ID from the given relative path. The node ID is a stripped-down version of the rel path with
     * the html extension and all invalid ID characters removed.
     *
     * @param relPath The HTML document's relative path in the doc library
     * @return The ID, or null if the path does not match
     */
    public static String createIdFromFilePath(String relPath) {
        Matcher m = ID_FROM_PATH_PATTERN.matcher(relPath);
        if (m.find()) {
            String first = m.group(1);
            String second = "";
            // Invalid characters are removed from the name and the suffix separately. For example,
            // "plot" + "#bu1" gives "plotbu1".
            String id = first.replaceAll(INVALID_ID_CHAR_PATTERN, "");
            if (m.group(2).length() > 0) {
                second = m.group(2);
                id += second.replaceAll(INVALID_ID_CHAR_PATTERN, "");
            }
            return id;
        }
        return null;
    }

    static Pattern buildIdFromIndexStringPattern(String parent) {
        if (parent == null) {
            // With no parent, this captures the first ID at the start of the text and after each
            // newline, which is the root of each chain. Otherwise it captures the ID that follows
            // the parent and whitespace. The capture may be empty.
            return Pattern.compile("(?<=^|\n)(" + VALID_ID_CHAR_PATTERN + "*)");
        } else {
            return Pattern.compile(Pattern.quote(parent) + "\\s+(" + VALID_ID_CHAR_PATTERN + "*)");
        }
    }

    /**
     * Returns whether the given ID is a leaf in the single-element ID string taken directly from the search index
     *
     * @param indexIdString     The ID String taken from the search index field
     * @param id                The ID to check
     * @return true if the given ID is the leaf ID, false otherwise
     */
    public static boolean isLeafId(String indexIdString, String id) {
        // True for an exact match or the last space-separated token. For "a b c", "c" is true and
        // "b" is false.
        return indexIdString.equals(id) || indexIdString.endsWith(" " + id);
    }

    /**
     * Escapes a string so that the search index string can be split properly along its separators.
     *
     * @param toEscape          The string to escape
     * @return The escaped version of the string
     */
    private static String escapeString(String toEscape) {
        // Puts a backslash before each '>', ':' or '\'. For example, "a:b" becomes "a\:b", and
        // decodeString turns it back.
        return toEscape.replaceAll("[>:\\\\]", "\\\\$0");
    }

    private static String decodeString(String toDecode) {
        return toDecode.replaceAll("\\\\([>:\\\\])", "$1");
    }
}
