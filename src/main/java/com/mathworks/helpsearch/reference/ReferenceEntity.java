/*
 * Represents a reference entity as a type plus a dotted name, and converts it to and from the
 * strings stored in the search index. An index line has the form "type|name", where the name's
 * dotted parts are reversed and joined with '/'. Metadata has the form "type:name", where the name
 * is kept as written. fromIndexString splits a multi-line string into entities, and
 * getFullIndexString produces the matching line for one entity. Ordering, equality and hashing all
 * use the name together with the type.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferenceEntity implements Comparable<ReferenceEntity> {
    /**
     * Matches an index line such as "method|plot/Graph/pkg". Group 1 is the type part and may be
     * empty; group 2 is the reversed name.
     */
    private static final Pattern INDEX_STRING_PATTERN = Pattern.compile("^(\\w*)\\|(.+)");
    /**
     * Matches metadata such as "method:pkg.Graph.plot". The type part needs at least one word
     * character here.
     */
    private static final Pattern METADATA_PATTERN = Pattern.compile("^(\\w+):(.+)");

    private final RefEntityType fType;
    private final String fName;

    public ReferenceEntity(RefEntityType type, String name) {
        fType = type;
        fName = name;
    }

    public static ReferenceEntity fromRefPageMetaData(String metaData) {
        if (metaData == null) {
            return null;
        }

        Matcher m = METADATA_PATTERN.matcher(metaData);
        // Metadata whose type does not resolve yields null. The index-string path instead keeps
        // the entity with a null type.
        if (m.find()) {
            RefEntityType type = RefEntityType.resolve(m.group(1));
            if (type != null) {
                return new ReferenceEntity(type, m.group(2));
            }
        }

        return null;
    }

    /**
     * Create a list of entities from the index string. This index string may indeed have multiple
     * entities present, one per line, hence the return type.
     *
     * @param indexString the index string (an empty list is returned for {@code null})
     * @return the list of entities created
     */
    public static List<ReferenceEntity> fromIndexString(String indexString) {
        if (indexString == null) {
            return Collections.emptyList();
        }

        String[] parts = indexString.split("\\n");
        List<ReferenceEntity> entities = new LinkedList<ReferenceEntity>();
        for (String part : parts) {
            ReferenceEntity entity = fromIndexStringSegment(part);
            if (entity != null) {
                entities.add(entity);
            }
        }

        return entities;
    }

    private static ReferenceEntity fromIndexStringSegment(String indexStringPart) {
        Matcher m = INDEX_STRING_PATTERN.matcher(indexStringPart);

        if (m.find()) {
            String typePart = m.group(1);
            String namePart = m.group(2);
            return fromIndexStringParts(typePart, namePart);
        }

        return null;
    }

    private static ReferenceEntity fromIndexStringParts(String typePart,
                                                        String namePart) {
        // The type may be null here, and the entity is still created.
        RefEntityType type = RefEntityType.resolve(typePart);
        String name = getEntityNameForIndexStringPart(namePart);

        return new ReferenceEntity(type, name);
    }

    public RefEntityType getType() {
        return fType;
    }

    public String getName() {
        return fName;
    }

    /**
     * A METHOD entity named "pkg.Graph.plot" gives "method|plot/Graph/pkg". A null type gives an
     * empty prefix before the '|'.
     */
    public String getFullIndexString() {
        String nameString = getIndexStringForEntityName();
        return ((fType == null) ? "" : fType.getIndexValue()) + '|' + nameString;
    }

    public String getIndexStringForEntityName() {
        return getIndexStringForEntityName(fName);
    }

    public static String getIndexStringForEntityName(String entityName) {
        return reverseParts(entityName, "\\.", '/');
    }

    public static String getEntityNameForIndexStringPart(String indexString) {
        return reverseParts(indexString, "/", '.');
    }

    /**
     * Each part is inserted at the front followed by the separator. For "pkg.Graph.plot" the
     * builder holds "pkg/", then "Graph/pkg/", then "plot/Graph/pkg/", and the trailing '/' is
     * then removed.
     */
    private static String reverseParts(String toReverse, String splitRegexp, char replacement) {
        // Null, or text made only of non-word characters, is returned unchanged without splitting.
        if ((toReverse == null) || toReverse.matches("^\\W*$")) {
            return toReverse;
        }

        String[] parts = toReverse.split(splitRegexp);
        if ((parts == null) || (parts.length == 0)) {
            return null;
        } else if (parts.length == 1) {
            return parts[0];
        } else {
            StringBuilder replaced = new StringBuilder();
            for (String part : parts) {
                replaced.insert(0, replacement).insert(0, part);
            }

            return replaced.deleteCharAt(replaced.length() - 1).toString();
        }
    }

    /**
     * By name, then by type, an entity without a type first.
     */
    @Override
    public int compareTo(ReferenceEntity other) {
        // Entities with different names order by name alone. Equal names with the same type,
        // including both types null, compare as 0.
        final int compare = fName.compareTo(other.fName);
        if (compare != 0 || fType == other.fType) {
            return compare;
        }
        return fType == null ? -1 : other.fType == null ? 1 : fType.compareTo(other.fType);
    }

    @Override
    public int hashCode() {
        // This hash is consistent with equals, because both use the type together with the name.
        return ((fType == null) ? 0 : fType.hashCode()) + fName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ReferenceEntity) {
            ReferenceEntity other = (ReferenceEntity)o;
            return (other.fType == fType) && other.fName.equals(fName);
        }

        return false;
    }

    @Override
    public String toString() {
        // This string uses the enum constant name, not the index value, for example
        // "METHOD:pkg.Graph.plot".
        return ((fType == null) ? "" : fType) + ":" + fName;
    }
}
