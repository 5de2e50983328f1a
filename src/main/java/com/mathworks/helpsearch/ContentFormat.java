/*
 * Lists the documentation formats, each with its own ordered set of information types. When each
 * constant is created it builds two lookup maps: one keyed by each type's index string and one
 * keyed by each of the type's page meta-data values.
 */
package com.mathworks.helpsearch;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ContentFormat {
    /**
     * Classic documentation format.
     */
    CLASSIC_DOC(InformationType.FUNCTIONS, InformationType.BLOCKS, InformationType.RELEASE_NOTES, InformationType.USER_GUIDE),

    /**
     * Documentation Center format.
     */
    DOC_CENTER_DOC(InformationType.FUNCTIONS, InformationType.BLOCKS, InformationType.CATEGORY_PAGE, InformationType.EXAMPLES_HOWTO, InformationType.MORE_ABOUT),

    /**
     * Help Center format.
     */
    HELP_CENTER(InformationType.FUNCTIONS, InformationType.BLOCKS, InformationType.SYSTEM_OBJECTS, InformationType.EXAMPLES, InformationType.HELP_TOPICS, InformationType.RELEASE_NOTES);

    private final List<InformationType> fAllInfoTypes;
    private final Map<String, InformationType> fTypesByIndexString = new HashMap<String, InformationType>();
    private final Map<String, InformationType> fTypesByPageMetaDataValue = new HashMap<String, InformationType>();

    private ContentFormat(InformationType... types) {
        fAllInfoTypes = Arrays.asList(types);
        for (InformationType type : types) {
            // If two types in one format share an index string or a meta-data value, the type
            // later in the argument list overwrites the earlier one in the map.
            fTypesByIndexString.put(type.getIndexString(), type);
            for (String metaData : type.getMetaDataValues()) {
                fTypesByPageMetaDataValue.put(metaData, type);
            }
        }
    }

    public List<InformationType> getInformationTypes() {
        return Collections.unmodifiableList(fAllInfoTypes);
    }

    public InformationType getInfoTypeByIndexString(String indexString) {
        // Returns null for a string that no type of this format uses, including the index strings
        // of types that belong only to another format.
        return fTypesByIndexString.get(indexString);
    }

    public InformationType getInfoTypeByMetaDataValue(String metaDataValue) {
        return fTypesByPageMetaDataValue.get(metaDataValue);
    }
}
