package com.mathworks.helpsearch.reference;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Representation of the different kinds of reference entities. This information is generally
 * stored in the documentation search using a different string representation. To obtain that
 * value, use {@link #getIndexValue()}.
 */
public enum RefEntityType {
    /**
     * Declaration order is also the sort order used by EntityTypeComparator.
     */
    FUNCTION("function"),
    BLOCK("block"),
    MODEL("model"),
    CLASS("class"),
    METHOD("method"),
    CONSTRUCTOR("constructor"),
    PROPERTY("property"),
    PROPERTIES("properties"),
    OBJECT("object"),
    EVENT("event"),
    SYSTEM_OBJECT("sysobj"),
    KEYWORD("keyword"),
    MODEL_CHECK("mdlcheck"),
    MODEL_GUIDELINE("mdlguideline"),
    REPORT_GEN("reportgen"),
    SIMSCAPE_LANGUAGE("simscapelanguage"),
    SIMSCAPE_BLOCK("simscapeblock"),
    STATEFLOW("stateflow"),
    CONFIG_PARAM("configparam"),
    RUNTIME_CHECK("runtimecheck"),
    ANALYSIS_OPT("analysisopt"),
    C("c"),
    CPP("cpp"),
    MUPAD_AXIOM("mupadaxiom"),
    MUPAD_CAT("mupadcat"),
    MUPAD_CONSTANT("mupadconstant"),
    MUPAD_DOMAIN("mupaddomain"),
    MUPAD_ENVVAR("mupadenvvar"),
    MUPAD_FUNCTION("mupadfunction"),
    MUPAD_GRAPH_ATTR("mupadgraphattr"),
    MUPAD_GRAPH_PRIM("mupadgraphprim"),
    MUPAD_KEYWORD("mupadkeyword")
    ;

    /**
     * Keys are lowercase, and each constant is stored under both its name and its index value. For
     * example, "SYSTEM_OBJECT", "system_object" and "sysobj" all resolve to SYSTEM_OBJECT.
     */
    private static final Map<String, RefEntityType> LOOKUP_MAP = new HashMap<String, RefEntityType>();

    static {
        for (RefEntityType type : values()) {
            // Locale.ENGLISH keeps the lowercasing independent of the default locale.
            LOOKUP_MAP.put(type.toString().toLowerCase(Locale.ENGLISH), type);
            // Keys must stay unique across constants, or a later put silently replaces an earlier
            // type.
            LOOKUP_MAP.put(type.getIndexValue().toLowerCase(Locale.ENGLISH), type);
        }
    }

    private String fRefPageMetaDataValue;

    RefEntityType(String metaDataValue) {
        fRefPageMetaDataValue = metaDataValue;
    }

    /**
     * Retrieve the modified string representation in which this type is stored in the
     * documentation search.
     */
    public String getIndexValue() {
        return fRefPageMetaDataValue;
    }

    /**
     * Find the type represented by a given string. This method expects either the index or
     * straight string representation, not both.
     *
     * @param entityName
     * @return the entity it resolved to or {@code null} if not found
     */
    public static RefEntityType resolve(String entityName) {
        // entityName must be non-null. A string that is neither a name nor an index value gives
        // null.
        return LOOKUP_MAP.get(entityName.toLowerCase(Locale.ENGLISH));
    }

    /**
     * @return {@code true} if the type is in a MUPAD format.
     */
    public boolean isMupadType() {
        // This checks the constant name, not the index value, so renaming a constant changes the
        // result.
        return toString().startsWith("MUPAD_");
    }
}
