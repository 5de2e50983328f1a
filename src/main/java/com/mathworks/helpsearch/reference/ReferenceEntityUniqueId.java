package com.mathworks.helpsearch.reference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Identifies a reference entity within an index by the index string of its doc set item,
 * an entity id and a variant id. Its index string has the form "docSetItem:entityId:variantId".
 */
public class ReferenceEntityUniqueId
{

    /**
     * The first group is greedy, so the doc set part may itself contain colons. Only the last two
     * all-digit parts become ids; for example, "a:b:12:3" gives "a:b", 12 and 3.
     */
    private static final Pattern INDEX_STRING_PATTERN = Pattern.compile("^(.*):(\\d+):(\\d+)$");

    private final String fDocSetItemIndexString;
    private final int fEntityId;
    private final int fVariantId;

    public ReferenceEntityUniqueId(final String docSetItem, final int entityId, final int variantId)
    {
        fDocSetItemIndexString = docSetItem;
        fEntityId = entityId;
        fVariantId = variantId;
    }

    /**
     * This leaves out the variant id, so all variants of one entity share it.
     */
    public String getEntityIdentifier()
    {
        return String.format("%s:%d", fDocSetItemIndexString, fEntityId);
    }

    public int getVariantId()
    {
        return fVariantId;
    }

    public String getIndexString()
    {
        return String.format("%s:%d:%d", fDocSetItemIndexString, fEntityId, fVariantId);
    }

    public static ReferenceEntityUniqueId fromIndexString(final String indexString)
    {
        final Matcher m = INDEX_STRING_PATTERN.matcher(indexString);
        // The pattern is anchored, so the whole string must match. A minus sign never matches, so
        // negative ids fail here. Digits too large for an int make parseInt throw
        // NumberFormatException.
        if (m.find())
        {
            return new ReferenceEntityUniqueId(m.group(1),
                                               Integer.parseInt(m.group(2)),
                                               Integer.parseInt(m.group(3)));
        }
        else
        {
            throw new IllegalArgumentException("Invalid Reference Entity ID: " + indexString);
        }
    }
}
