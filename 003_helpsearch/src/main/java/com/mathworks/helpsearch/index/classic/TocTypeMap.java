package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.InformationType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the toctype of a classic doc page (its toctype meta tag or pagetype microdata) to the
 * page's information type.
 */
public class TocTypeMap {
    /**
     * "fe" marks a featured example; InformationType.getIgnoreForCategoryFacet reads it for
     * EXAMPLES_HOWTO.
     */
    private static final Map<String, InformationType> TOC_TYPES = createTocTypeMap();

    private TocTypeMap() {
    }

    private static Map<String, InformationType> createTocTypeMap() {
        final Map<String, InformationType> map = new HashMap<String, InformationType>();
        map.put("fcn", InformationType.FUNCTIONS);
        map.put("blk", InformationType.BLOCKS);
        map.put("rn", InformationType.RELEASE_NOTES);
        map.put("eh", InformationType.USER_GUIDE);
        map.put("gs", InformationType.USER_GUIDE);
        map.put("ug", InformationType.USER_GUIDE);
        map.put("ex", InformationType.USER_GUIDE);
        map.put("fe", InformationType.EXAMPLES_HOWTO);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Ignores case. Returns null for a null or unknown toctype.
     */
    public static InformationType mapTocType(final String tocType) {
        return tocType == null ? null : TOC_TYPES.get(tocType.toLowerCase(Locale.ENGLISH));
    }
}
