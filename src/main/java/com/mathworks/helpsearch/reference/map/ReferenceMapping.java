/*
 * Describes how a path matched by a source pattern turns into a destination entity name of a fixed
 * type. The constructor splits the destination pattern into parts, binding each bracketed
 * destination part to the position of the same-named bracketed part in the source pattern.
 * mapSourceEntity later joins the parts' values for a lookup path with dots. compareTo orders
 * mappings by destination type priority, then by part count and parts, which sets the order and
 * duplicate handling of the sorted sets in ReferenceEntityNode. equals and hashCode use the same
 * two fields.
 */
package com.mathworks.helpsearch.reference.map;

import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReferenceMapping implements Comparable<ReferenceMapping> {

    /**
     * Types listed here sort ahead of all others, in the order METHOD, PROPERTY, FUNCTION, CLASS.
     * Unlisted types follow in enum order.
     */
    private static final Map<RefEntityType, Integer> OVERRIDDEN_TYPE_PRIORITIES =
            new EnumMap<RefEntityType, Integer>(RefEntityType.class);
    static {
        OVERRIDDEN_TYPE_PRIORITIES.put(RefEntityType.METHOD, 0);
        OVERRIDDEN_TYPE_PRIORITIES.put(RefEntityType.PROPERTY, 1);
        OVERRIDDEN_TYPE_PRIORITIES.put(RefEntityType.FUNCTION, 2);
        OVERRIDDEN_TYPE_PRIORITIES.put(RefEntityType.CLASS, 3);
    }

    private final List<RefMappingPart> fDestinationParts;
    private final RefEntityType fDestType;

    ReferenceMapping(String srcPattern, String destPattern, RefEntityType destType) {
        // Maps each wildcard name to its position in the source pattern.
        Map<String, Integer> srcWildcards = resolveSrcWildcards(srcPattern);
        List<RefMappingPart> mappingParts;
        // Without source wildcards, every destination part is literal, even a bracketed one.
        if (srcWildcards.isEmpty()) {
            mappingParts = createSimpleMapping(destPattern);
        }
        else {
            mappingParts = resolveDestWildcards(srcWildcards, destPattern);
        }

        fDestinationParts = mappingParts;
        fDestType = destType;
    }

    /**
     * Example: "foo.[x].bar" gives {"[x]"=1}. If a name repeats, the later position replaces the
     * earlier one.
     */
    private static Map<String, Integer> resolveSrcWildcards(String srcPattern) {
        Map<String, Integer> wildcards = new HashMap<String, Integer>();
        String[] srcPatternParts = srcPattern.split("\\.");
        for (int i = 0; i < srcPatternParts.length; i++) {
            String part = srcPatternParts[i];
            if (isWildcardPart(part)) {
                wildcards.put(part, i);
            }
        }

        return wildcards;
    }

    private static List<RefMappingPart> resolveDestWildcards(
            Map<String, Integer> srcWildcards, String destPattern) {
        // Example: with {"[x]"=1}, "pkg.[x]" becomes a literal part "pkg" followed by a part
        // holding position 1.
        String[] destPartStrings = destPattern.split("\\.");
        List<RefMappingPart> destParts = new ArrayList<RefMappingPart>(destPartStrings.length);
        for (String destPart : destPartStrings) {
            if (isWildcardPart(destPart)) {
                destParts.add(new RefMappingPart(srcWildcards.get(destPart)));
            }
            else {
                destParts.add(new RefMappingPart(destPart));
            }
        }
        return destParts;
    }

    private static List<RefMappingPart> createSimpleMapping(String destPattern) {
        String[] destPartStrings = destPattern.split("\\.");
        List<RefMappingPart> destParts = new ArrayList<RefMappingPart>(destPartStrings.length);
        for (String destPart : destPartStrings) {
            destParts.add(new RefMappingPart(destPart));
        }
        
        return destParts;
    }

    private static boolean isWildcardPart(String part) {
        return part.startsWith("[") && part.endsWith("]");
    }

    ReferenceEntity mapSourceEntity(String[] pathParts, RefEntityType srcType) {
        StringBuilder entityName = new StringBuilder();
        // Each part resolves against the whole split lookup path. substring(1) then drops the
        // leading dot from the first append.
        for (RefMappingPart part : fDestinationParts) {
            entityName.append('.').append(part.getPartValue(pathParts));
        }

        return new ReferenceEntity(fDestType, entityName.substring(1));
    }

    @Override
    public int compareTo(ReferenceMapping o) {
        // Type outranks everything else, so a METHOD mapping sorts before a CLASS one (priority 0
        // against 3) whatever their parts.
        if (fDestType != o.fDestType) {
            return compareByType(fDestType, o.fDestType);
        }

        int numParts = fDestinationParts.size();
        int otherNumParts = o.fDestinationParts.size();

        // With 3 parts against 2, this returns 2 - 3 = -1, placing the 3-part mapping first.
        if (numParts != otherNumParts) {
            // Sort mappings with *more* parts earlier.
            return otherNumParts - numParts;
        }

        // Walks from the last part backwards, so the differing part nearest the end decides the
        // order.
        for (int i = fDestinationParts.size() - 1; i >= 0; i--) {
            RefMappingPart thisPart = fDestinationParts.get(i);
            RefMappingPart otherPart = o.fDestinationParts.get(i);
            if (!thisPart.equals(otherPart)) {
                return thisPart.compareTo(otherPart);
            }
        }

        // Same type and equal parts: the TreeSet in ReferenceEntityNode keeps only the first such
        // mapping added.
        return 0;
    }

    private static int compareByType(RefEntityType type1, RefEntityType type2) {
        // Order based on non-standard priorities.
        if (OVERRIDDEN_TYPE_PRIORITIES.containsKey(type1)) {
            if (OVERRIDDEN_TYPE_PRIORITIES.containsKey(type2)) {
                return OVERRIDDEN_TYPE_PRIORITIES.get(type1).compareTo(
                        OVERRIDDEN_TYPE_PRIORITIES.get(type2));
            }
            // A listed type precedes any unlisted one, for example PROPERTY before a type not in
            // the map.
            return -1;
        }

        if (OVERRIDDEN_TYPE_PRIORITIES.containsKey(type2)) {
            return 1;
        }

        // Fall back to default enum ordering.
        return type1.compareTo(type2);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal mappings hash alike.
        return fDestinationParts.hashCode() + fDestType.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        
        if (obj instanceof ReferenceMapping) {
            ReferenceMapping other = (ReferenceMapping) obj;
            return fDestType == other.fDestType
                    && fDestinationParts.equals(other.fDestinationParts);
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (RefMappingPart part : fDestinationParts) {
            sb.append('.').append(part.toString());
        }

        // The source pattern is not stored, so the text names only the destination parts and type.
        return "Source pattern mapped to " + sb.substring(1) + " (" + fDestType + ")";
    }
}
