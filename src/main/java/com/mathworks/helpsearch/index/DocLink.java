/*
 * Immutable link record with a location kind, a path and a label, plus a one-line text form used
 * in index fields. toIndexString writes "LOCATION path label" with label whitespace flattened;
 * fromIndexString splits stored text on newlines and parses each line back, mapping a first token
 * that names a product of the DocumentationSet to IN_PRODUCT, otherwise to a Location constant,
 * and dropping lines that fit neither. equals and hashCode both compare the text form.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocLink {
    /**
     * Two whitespace-free tokens, then the rest of the line as label; e.g. "CROSS_PRODUCT a/b.html
     * Plot Basics" gives "CROSS_PRODUCT", "a/b.html" and "Plot Basics".
     */
    private static final Pattern INDEX_STRING_PATTERN = Pattern.compile("([^\\s]+)\\s([^\\s]+)\\s(.*)");

    public static enum Location {
        IN_PRODUCT,
        CROSS_PRODUCT,
        EXTERNAL
    }

    private final Location fLocation;
    private final String fPath;
    private final String fLabel;

    public DocLink(Location location, String path, String label) {
        fLocation = location;
        fPath = path;
        fLabel = label;
    }

    public Location getLocation() {
        return fLocation;
    }

    public String getPath() {
        return fPath;
    }

    public String getLabel() {
        return fLabel;
    }

    public String toIndexString() {
        // Flattening keeps each link on one line so that fromIndexString's split on "\n" lines up;
        // e.g. "Line\tone\nTwo" becomes "Line one Two".
        final String label = fLabel.replaceAll("\\s", " "); // Replace whitespace with spaces
        return String.format("%s %s %s", fLocation.toString(), fPath, label);
    }

    @Override
    public int hashCode() {
        // Because equality also uses the text form, links whose labels differ only in the kind of
        // whitespace are equal.
        return toIndexString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DocLink) && ((DocLink)obj).toIndexString().equals(toIndexString());
    }

    /**
     * Lines that fail to parse are skipped, so an empty string yields an empty list.
     */
    public static List<DocLink> fromIndexString(DocumentationSet docSet, String indexString) {
        final String[] parts = indexString.split("\n");
        final List<DocLink> links = new ArrayList<DocLink>(parts.length);
        for (String part : parts) {
            final DocLink link = fromIndexStringLine(docSet, part);
            if (link != null) {
                links.add(link);
            }
        }
        return links;
    }

    private static DocLink fromIndexStringLine(DocumentationSet docSet, String indexStringLine) {
        final Matcher matcher = INDEX_STRING_PATTERN.matcher(indexStringLine);
        if (matcher.matches()) {
            final String location = matcher.group(1);
            final String path = matcher.group(2);
            final String label = matcher.group(3);

            // A product match takes precedence over Location names, and the link keeps only
            // IN_PRODUCT, not which product matched.
            final DocProduct product = docSet.getProductByIndexString(location);
            if (product != null) {
                return new DocLink(Location.IN_PRODUCT, path, label);
            }
            else {
                try {
                    final Location locationValue = Location.valueOf(location);
                    return new DocLink(locationValue, path, label);
                }
                catch (Throwable t) {
                    // Ignore Errors, in the case of Enum.valueOf it just means the enum value doesn't exist
                }
            }
        }
        // Reached for lines not matching the pattern and for first tokens that are neither a
        // product nor a Location name.
        return null;
    }
}
