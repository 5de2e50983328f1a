/*
 * Scores doc-center search results by combining three boosters in a CompositeDocumentBooster.
 * Reference pages get a whole-document boost that depends on their product, through
 * REF_PAGE_BOOSTS keyed by doc set short name. They also get a title-field boost when a top-level
 * function entity's name begins the title. Pages are further weighted by their microdata info
 * types through INFO_TYPE_BOOSTS, and by the popularity of their help path. The two static maps
 * are filled once in the static block and only read after that.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.relevance.Popularity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link DocumentBooster} for boosting the relevancy scores of Documentation
 * Center search result documents.
 */
public class DocumentationBooster extends CompositeDocumentBooster {

    /**
     * Keyed by DocSetItem short name; a reference page in "simulink" gets 1.5, and a product with
     * no entry gets 1.
     */
    private static final Map<String,Float> REF_PAGE_BOOSTS;
    private static final Map<String,Float> INFO_TYPE_BOOSTS;

    static {
        REF_PAGE_BOOSTS = new HashMap<String, Float>();
        REF_PAGE_BOOSTS.put("matlab", 2F);
        REF_PAGE_BOOSTS.put("simulink", 1.5F);

        INFO_TYPE_BOOSTS = new HashMap<String, Float>();
        // A page whose info types include "list" gets 0.2 in place of the neutral 1.
        INFO_TYPE_BOOSTS.put("list", 0.2F);
    }

    /**
     * Creates an instance with the specified relative popularity values.
     *
     * @param popularity Relative popularity values.
     */
    public DocumentationBooster(Popularity popularity, DocSetItem docSetItem) {
        super(new RefPageBooster(),
              new InfoTypeBooster(),
              new BacklinkBooster(popularity, docSetItem));
    }

    /* These provide boosting for reference pages and a specific
     * information type.
     */

    private static class RefPageBooster implements DocumentBooster {
        @Override
        public float getDocumentBoost(DocumentationDocument doc) {
            // Non-reference pages get the neutral 1 whatever their product.
            return doc.isReferencePage() ? getBoostForProduct(doc.getDocSetItem())
                                         : 1F;
        }
        private static float getBoostForProduct(DocSetItem docSetItem) {
            Float boost = REF_PAGE_BOOSTS.get(docSetItem.getShortName());
            return boost == null ? 1F : boost;
        }
        @Override
        public Map<DocumentationSearchField, Float> getFieldBoosts(
                DocumentationDocument doc) {
            // The first FUNCTION entity whose name is a prefix of the title wins. Entity "plot"
            // with title "plot" yields TITLE_SEARCH 1.25, but so does title "plotyy", since only a
            // prefix is checked. If no entity matches, the field boost map is empty.
            List<ReferenceData> refDataItems = doc.getTopLevelReferenceData();
            for (final ReferenceData refDataItem : refDataItems) {
                ReferenceEntity entity = refDataItem.getRefEntity();
                if (entity.getType() == RefEntityType.FUNCTION &&
                        doc.getTitle().startsWith(entity.getName())) {
                    Map<DocumentationSearchField, Float> titleBoostMap =
                            new EnumMap<DocumentationSearchField, Float>(
                                DocumentationSearchField.class);
                    titleBoostMap.put(DocumentationSearchField.TITLE_SEARCH,
                                      1.25F);
                    return titleBoostMap;
                }
            }
            return Collections.emptyMap();
        }
    }

    private static class InfoTypeBooster implements DocumentBooster {
        @Override
        public float getDocumentBoost(DocumentationDocument doc) {
            // Starts at 0 so that "no configured type found" can be told apart, takes the largest
            // boost among matching types, and maps the 0 case to a neutral 1.
            float infoTypeBoost = 0F;
            for (String infoTypeString : doc.getInfoTypeStrings()) {
                if (INFO_TYPE_BOOSTS.containsKey(infoTypeString)) {
                    float boostForType = INFO_TYPE_BOOSTS.get(infoTypeString);
                    infoTypeBoost = Math.max(boostForType, infoTypeBoost);
                }
            }
            return (infoTypeBoost == 0F) ? 1F : infoTypeBoost;
        }
        @Override
        public Map<DocumentationSearchField, Float> getFieldBoosts(
                DocumentationDocument doc) {
            return Collections.emptyMap();
        }
    }

    private static class BacklinkBooster implements DocumentBooster {
        private DocSetItem fDocSetItem;
        /**
         * The popularity data is read with the page's "/help"-rooted path and a base value of 1.
         */
        private Popularity sBacklinkPopularity;
        /**
         * Shared by every instance, since the builder is static.
         */
        private static final HelpPathBuilder<String> HELP_PATH_BUILDER =
	        new UrlStringHelpPathBuilder();

        BacklinkBooster(Popularity popularity, DocSetItem docSetItem) {
            sBacklinkPopularity = popularity;
            fDocSetItem = docSetItem;
        }

        @Override
        public float getDocumentBoost(DocumentationDocument doc) {
            String resolvedPageLinkPath =
                buildPageLinkPath(fDocSetItem, doc.getRelativePath());
            return sBacklinkPopularity.applyPopularityValue(
                    resolvedPageLinkPath, 1F);
        }

        @Override
        public Map<DocumentationSearchField, Float> getFieldBoosts(
                DocumentationDocument doc) {
            return Collections.emptyMap();
        }
        private String buildPageLinkPath(DocSetItem docSetItem, String path) {
            // Uses the DocSetItem given at construction rather than doc.getDocSetItem(), so every
            // document is resolved under the same help location.
            return docSetItem.getHelpLocation().buildHelpPath("/help", HELP_PATH_BUILDER, path);
        }

    }

}
