/*
 * Supplies search-ranking boosts for documentation pages by passing two boosters to the composite
 * base class. The first raises reference pages of listed products, and raises the title field when
 * a function entity's name starts the title. The second lowers pages whose info type strings
 * include "list". Both read their factors from static tables that the static initializer fills
 * once.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentationBooster extends CompositeDocumentBooster
{
    /**
     * Keyed by product short name with an exact, case-sensitive lookup; any product absent from
     * the map gets the neutral factor 1.
     */
    private static final Map<String, Float> REF_PAGE_BOOSTS;
    /**
     * Factors below 1 lower a page's score, so a "list" page is scaled by 0.2.
     */
    private static final Map<String, Float> INFO_TYPE_BOOSTS;
    static
    {
        REF_PAGE_BOOSTS = new HashMap<String, Float>();
        REF_PAGE_BOOSTS.put("matlab"  , 2.0f);
        REF_PAGE_BOOSTS.put("simulink", 1.5f);
        INFO_TYPE_BOOSTS = new HashMap<String, Float>();
        INFO_TYPE_BOOSTS.put("list",0.2f);
    }

    public DocumentationBooster()
    {
        super(new RefPageBooster(), new InfoTypeBooster());
    }

    /**
     * Boosts documents based on their status as a reference page, based on which product's reference page they're in and
     * whether or not that page documents the function the page's name indicates it documents.
     */
    private static class RefPageBooster implements DocumentBooster
    {
        @Override
        public float getDocumentBoost(final DocumentationDocument doc)
        {
            // A page that is not a reference page gets 1, meaning no change; a reference page
            // whose product short name is "matlab" gets 2.0, and one for "simulink" gets 1.5.
            return doc.isReferencePage() ? getBoostForProduct(doc.getProduct()) : 1F;
        }

        private static float getBoostForProduct(final DocProduct product)
        {
            final Float boost = REF_PAGE_BOOSTS.get(product.getShortName());
            return boost == null ? 1F : boost.floatValue();
        }

        @Override
        public Map<DocumentationSearchField, Float> getFieldBoosts(final DocumentationDocument doc)
        {
            // Entities are scanned in the document's insertion order, and the method returns on
            // the first FUNCTION entity whose name prefixes the title.
            final List<ReferenceEntity> refEntities = doc.getReferenceEntities();
            for (final ReferenceEntity entity : refEntities)
            {
                if (entity.getType() == RefEntityType.FUNCTION)
                {
                    // This is a prefix test, so a title of "plot (Line properties)" matches a
                    // function named "plot".
                    if (doc.getTitle().startsWith(entity.getName()))
                    {
                        final Map<DocumentationSearchField, Float> titleBoostMap = new EnumMap<DocumentationSearchField, Float>(DocumentationSearchField.class);
                        // Only the title search field is boosted, by 1.25; other fields keep their
                        // default.
                        titleBoostMap.put(DocumentationSearchField.TITLE_SEARCH, 1.25f);
                        return titleBoostMap;
                    }
                }
            }
            // An empty map means this booster adds no field boosts.
            return Collections.emptyMap();
        }
    }

    /**
     * Boosts based on whether document is primarily a list.
     */
    private static class InfoTypeBooster implements DocumentBooster
    {
        @Override
        public float getDocumentBoost(final DocumentationDocument doc)
        {
            // Starting from 0 lets the loop keep the largest matching factor; the value stays 0
            // only when no info type string is in the table.
            float infoTypeBoost = 0F;
            for (final String infoTypeString : doc.getInfoTypeStrings())
            {
                if (INFO_TYPE_BOOSTS.containsKey(infoTypeString))
                {
                    final float boostForType = INFO_TYPE_BOOSTS.get(infoTypeString);
                    infoTypeBoost = Math.max(boostForType, infoTypeBoost);
                }
            }
            // For example, info types ["list", "ref/function"] give 0.2, while ["ref/function"]
            // alone gives 1.
            return infoTypeBoost == 0F ? 1F : infoTypeBoost;
        }

        @Override
        public Map<DocumentationSearchField, Float> getFieldBoosts(final DocumentationDocument doc)
        {
            return Collections.emptyMap();
        }
    }
}
