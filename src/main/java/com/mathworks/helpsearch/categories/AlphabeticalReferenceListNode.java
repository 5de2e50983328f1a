/*
 * Orders reference entries by display name and, when there are more than ten, splits them into
 * groups headed by their uppercased first letter. The comparator breaks name ties by entity type,
 * then purpose line, then entity name. Both the grouping and the comparator take display names
 * from the same leaf item info.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AlphabeticalReferenceListNode extends CategoryOrderedListNode<ReferenceData>
{
    AlphabeticalReferenceListNode(DocumentationCategory category)
    {
        super(category);
    }

    @Override
    Comparator<ReferenceData> getComparator(CategoryLeafItemInfo leafItemInfo)
    {
        return new AlphabeticalComparator(leafItemInfo);
    }

    @Override
    LeafItemCollection<ReferenceData> getLeafItemCollection()
    {
        Collection<ReferenceData> allLeafItems = getAllLeafItems();
        // Ten or fewer entries use the parent's ungrouped collection.
        if (allLeafItems.size() > 10) {
            return categorizeLeafItems(allLeafItems);
        } else {
            return super.getLeafItemCollection();
        }
    }

    private LeafItemCollection<ReferenceData> categorizeLeafItems(Collection<ReferenceData> allLeafItems)
    {
        // LinkedHashMap keeps letter groups in the order their letters first appear in the input.
        Map<Character, List<ReferenceData>> groupedItemMap = new LinkedHashMap<Character, List<ReferenceData>>();
        List<ReferenceData> nonAlphaItems = new ArrayList<ReferenceData>();
        for (ReferenceData leafItem : allLeafItems) {
            String itemName = getLeafItemInfo().getReferenceEntityDisplayName(leafItem.getRefEntity());
            // The display name must be non-empty here. Uppercasing merges cases, so plot and
            // Polyfit both land under P.
            char firstChar = Character.toUpperCase(itemName.charAt(0));
            if (Character.isLetter(firstChar)) {
                if (groupedItemMap.containsKey(firstChar)) {
                    groupedItemMap.get(firstChar).add(leafItem);
                } else {
                    groupedItemMap.put(firstChar, new ArrayList<ReferenceData>(Collections.singletonList(leafItem)));
                }
            } else {
                // Digits, symbols and other non-letters are pooled together rather than grouped
                // per character.
                nonAlphaItems.add(leafItem);
            }
        }

        // If every lettered item shares one letter, grouping adds nothing, so all items,
        // non-letters included, come back flat. If no item starts with a letter, the code goes on
        // and yields a single unlabelled group.
        if (groupedItemMap.size() == 1) {
            return new LeafItemCollection<ReferenceData>(allLeafItems);
        }

        LeafItemCollection<ReferenceData> leafItemCollection = new LeafItemCollection<ReferenceData>();
        // The non-letter group, keyed and labelled by empty strings, is added before any letter
        // group.
        if (!nonAlphaItems.isEmpty()) {
            leafItemCollection.addGroup("", "", nonAlphaItems);
        }

        for (Map.Entry<Character, List<ReferenceData>> group : groupedItemMap.entrySet()) {
            String key = String.valueOf(group.getKey());
            leafItemCollection.addGroup(key, key, group.getValue());
        }
        return leafItemCollection;
    }

    /**
     * Names are compared ignoring case, so Plot and plot tie and fall through to the later keys.
     */
    static class AlphabeticalComparator implements Comparator<ReferenceData>
    {
        private final CategoryLeafItemInfo iLeafItemInfo;

        AlphabeticalComparator(CategoryLeafItemInfo leafItemInfo)
        {
            iLeafItemInfo = leafItemInfo;
        }

        @Override
        public int compare(ReferenceData refData1, ReferenceData refData2)
        {
            ReferenceEntity refEntity1 = refData1.getRefEntity();
            ReferenceEntity refEntity2 = refData2.getRefEntity();
            String name1 = iLeafItemInfo.getReferenceEntityDisplayName(refEntity1);
            String name2 = iLeafItemInfo.getReferenceEntityDisplayName(refEntity2);

            int compare = name1.compareToIgnoreCase(name2);
            if (compare == 0) {
                // With equal display names, entries are ordered by entity type in the enum's
                // declaration order.
                compare = refEntity1.getType().compareTo(refEntity2.getType());
            }
            if (compare == 0) {
                // Sort overloads by purpose line.
                compare = refData1.getPurposeLine().compareToIgnoreCase(refData2.getPurposeLine());
            }
            if (compare == 0) {
                // If still un-differentiated, put in entity name order
                compare = refEntity1.getName().compareTo(refEntity2.getName());
            }
            return compare;
        }
    }
}
