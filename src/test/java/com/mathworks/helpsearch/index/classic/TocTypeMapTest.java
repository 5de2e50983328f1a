package com.mathworks.helpsearch.index.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mathworks.helpsearch.InformationType;

import org.junit.Test;

/**
 * Which result type the toctype of a classic doc page gives.
 */
public class TocTypeMapTest {
    @Test
    public void mapsTheClassicTocTypes() {
        assertEquals(InformationType.FUNCTIONS, TocTypeMap.mapTocType("fcn"));
        assertEquals(InformationType.BLOCKS, TocTypeMap.mapTocType("BLK"));
        assertEquals(InformationType.RELEASE_NOTES, TocTypeMap.mapTocType("rn"));
        assertEquals(InformationType.USER_GUIDE, TocTypeMap.mapTocType("gs"));
        assertNull(TocTypeMap.mapTocType("refguide"));
        assertNull(TocTypeMap.mapTocType(null));
    }

    /**
     * A featured example is an example page kept out of the category facet.
     */
    @Test
    public void aFeaturedExampleIsAnExampleKeptOutOfTheCategoryFacet() {
        final InformationType type = TocTypeMap.mapTocType("fe");
        assertEquals(InformationType.EXAMPLES_HOWTO, type);
        assertEquals(true, type.getIgnoreForCategoryFacet("fe"));
    }
}
