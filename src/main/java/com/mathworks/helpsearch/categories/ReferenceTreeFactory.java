/*
 * Creates category tree nodes whose leaf collections accept only reference items listed in that
 * category. doCreateNode turns each listed entity into a "type:name" key.
 * ReferenceLeafItemCollection then matches incoming ReferenceData against those keys, by its
 * primary entity first and then by its alternates.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ReferenceTreeFactory extends CategoryNodeFactory<ReferenceData> {

    protected CategoryNode<ReferenceData> doCreateNode(DocumentationCategory category,
                                                       CategoryPosition position) {
        List<String> ids = new ArrayList<String>();
        Collection<ReferenceEntity> listedItems =
            category.getLeafItemInfo().getListedReferenceEntities();

        for (ReferenceEntity entity : listedItems) {
            ids.add(getRefItemKey(entity));
        }

        return new CategoryTreeNode<ReferenceData>(category,
                                                   new ReferenceLeafItemCollection(ids),
                                                   this,
                                                   position);
    }


    /**
     * Both node creation and item matching build keys here, so the two stay in step. An entity
     * whose type prints as FUNCTION and is named plot gives "FUNCTION:plot".
     */
    static String getRefItemKey(ReferenceEntity entity) {
        return String.format("%s:%s", entity.getType().toString(), entity.getName());
    }

    private static class ReferenceLeafItemCollection
        extends CategorySubItemCollection<ReferenceData> implements CategoryLeafItemCollection<ReferenceData> {
        private ReferenceLeafItemCollection(List<String> childIds) {
            super(childIds);
        }

        /**
         * Tries the primary entity's key, then each alternate in order, and stops at the first key
         * addItem accepts. An item listed only under an alternate name is therefore still added,
         * at most once per call. Returns false if no key is accepted.
         */
        public boolean add(ReferenceData referenceData) {

            if (addItem(getRefItemKey(referenceData.getRefEntity()), referenceData)) {
                return true;
            }

            for (ReferenceEntity altEntity : referenceData.getAlternateRefEntities()) {
                if (addItem(getRefItemKey(altEntity), referenceData)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Uses the same order as add: the primary key first, then the alternates, so inclusion and
         * insertion agree on which items belong.
         */
        public boolean isIncludedInCategory(ReferenceData leafItem) {
            if (isIncluded(getRefItemKey(leafItem.getRefEntity()), leafItem)) {
                return true;
            }

            for (ReferenceEntity altEntity : leafItem.getAlternateRefEntities()) {
                if (isIncluded(getRefItemKey(altEntity), leafItem)) {
                    return true;
                }
            }

            return false;
        }
    }
}
