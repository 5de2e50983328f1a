/*
 * Maps entity kind names to constants and builds index strings of the form reversed name parts
 * joined by '/', then '|', then a suffix. Kinds created with true share the suffix "other"; the
 * rest use their own name in lower case.
 */
package com.mathworks.helpsearch;

import java.util.Locale;

public enum RefEntityType {
    FUNCTION(false),
    BLOCK(true),
    MODEL(false),
    CLASS(false),
    METHOD(false),
    PROPERTY(false),
    EVENT(false),
    OTHER(true);

    private boolean fUseOtherSuffix;
    
    RefEntityType(boolean useOtherSuffix) {
        fUseOtherSuffix = useOtherSuffix;
    }
    
    public String getIndexSuffix() {
        return useOtherSuffix() ? "other" : toString().toLowerCase(Locale.ENGLISH);
    }
    
    private boolean useOtherSuffix() { return fUseOtherSuffix; }
    
    public static RefEntityType resolve(String entityName) {
        try {
            // The fixed English locale keeps the lookup independent of the default locale; an
            // unknown or null name ends in OTHER through the catch.
            return RefEntityType.valueOf(entityName.toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            return RefEntityType.OTHER;
        }
    }

    public String getIndexString(String entityName) {
        StringBuilder entityString = new StringBuilder(getEntityString(entityName));
        entityString.append('|');
        entityString.append(getIndexSuffix());
        return entityString.toString();
    }
    
    // Reverses the dot-separated parts of the name and joins them with '/'
    private static String getEntityString(String entityName) {
        String[] entityParts = entityName.split("\\.");
        if (entityParts != null && entityParts.length != 0) {
            StringBuilder indexString = new StringBuilder();
            for (String entityPart : entityParts) {
                // Each part is put in front, followed by '/', so "a.b.c" builds "c/b/a/" and the
                // last slash is then dropped; an empty name gives an empty string.
                indexString.insert(0, '/').insert(0, entityPart);
            }
            return indexString.deleteCharAt(indexString.length() - 1).toString();
        } else {
            return null;
        }
    }
}
