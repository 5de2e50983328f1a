package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;

import java.util.Locale;

/**
 * Maps the toctype of a classic doc page (its toctype meta tag or pagetype microdata) to the
 * page's information type: the classic doc type whose metadata values hold it.
 */
public class TocTypeMap {
    /**
     * Marks a featured example; InformationType.getIgnoreForCategoryFacet reads it for
     * EXAMPLES_HOWTO.
     */
    private static final String FEATURED_EXAMPLE = "fe";

    private TocTypeMap() {
    }

    /**
     * Ignores case. Returns null for a null or unknown toctype.
     */
    public static InformationType mapTocType(final String tocType) {
        if (tocType == null) {
            return null;
        }
        final String metaDataValue = tocType.toLowerCase(Locale.ENGLISH);
        return metaDataValue.equals(FEATURED_EXAMPLE) ?
               InformationType.EXAMPLES_HOWTO : ContentFormat.CLASSIC_DOC.getInfoTypeByMetaDataValue(metaDataValue);
    }
}
