/*
 * Builds ReferenceData entries for the properties documented on a reference page. It takes
 * properties listed directly under the top-level item first, then those inside each
 * "refentitygroup" item. Every entry's path is the page path plus a "#prop_" anchor. The instance
 * carries a running index and a current group id across these steps, so entries are numbered in
 * page order and tagged with the group being walked. The state persists between calls on the same
 * instance.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.reference.DeprecationStatus;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.helpsearch.reference.ReferenceEntityGroupId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class NestedPropertyReferenceParser {
    /**
     * Microdata property names read by this parser. A property counts as structured when it holds
     * "refentityobj" children.
     */
    private static final String REF_ENTITY_OBJ = "refentityobj";
    private static final String REF_ENTITY_PROP = "refentity";
    private static final String REF_ENTITY_NAME_PROP = "name";
    private static final String REF_ENTITY_PURPOSE_PROP = "purpose";
    private static final String REF_INPUT_VALUES_PROP = "inputvalues";
    
    
    
    private final DocSetItem fDocSetItem;
    private final String fRefPageRelativePath;
    private final DeprecationStatus fDeprecationStatus;
    
    /**
     * Starts at 1 and is incremented once per entry actually created, across top-level and grouped
     * properties alike. Skipped entities do not use up a number.
     */
    private int fIndexOnPage = 1;
    /**
     * Remains null while top-level properties are processed, because they are read before any
     * group is visited.
     */
    private ReferenceEntityGroupId fCurrentGroupId = null;
    
    NestedPropertyReferenceParser(DocSetItem docSetItem, String refPageRelativePath, DeprecationStatus deprecationStatus) {
        fDocSetItem = docSetItem;
        fRefPageRelativePath = refPageRelativePath;
        fDeprecationStatus = deprecationStatus;
    }
    
    /**
     * Top-level properties come first with no group. Groups are then numbered from 1 in document
     * order.
     */
    Collection<ReferenceData> parseNestedProperties(MicrodataItem refPageTopLevelMicrodata) {
        final List<ReferenceData> nestedItems = new ArrayList<ReferenceData>();
        nestedItems.addAll(getPropertiesUnderItem(refPageTopLevelMicrodata));
        
        final List<MicrodataItem> groupItems = refPageTopLevelMicrodata.getItemProperties().get("refentitygroup");
        if (groupItems != null && ! groupItems.isEmpty()) {
            int groupIndex = 1;
            for (MicrodataItem groupItem : groupItems) {
                // A group without a name gets an empty string here rather than null.
                final String groupName = getSingleStringProperty(groupItem, "name");
                // Track the current group so the reference data items created below are assigned to it
                fCurrentGroupId = new ReferenceEntityGroupId(groupName, groupIndex++);
                
                final List<ReferenceData> propsInGroup = getPropertiesUnderItem(groupItem);
                nestedItems.addAll(propsInGroup);
            }
        }
        
        return nestedItems;
    }

    
    /**
     * An item with no "property" list contributes an empty list.
     */
    private List<ReferenceData> getPropertiesUnderItem(MicrodataItem item) {
        final List<MicrodataItem> propertyItems = item.getItemProperties().get("property");
        final List<ReferenceData> referenceItems = new ArrayList<ReferenceData>();
        if (propertyItems != null) {
            for (MicrodataItem propertyItem : propertyItems) {
                referenceItems.addAll(getNestedReferenceItem(propertyItem));
            }
        }
        return referenceItems;
    }
    
    private List<ReferenceData> getNestedReferenceItem(MicrodataItem propertyItem) {
        if (isStructuredPropertyItem(propertyItem)) {
            return getStructuredPropertyItem(propertyItem);
        } else {
            final ReferenceData propertyRefData = getUnstructuredPropertyItem(propertyItem);
            return propertyRefData == null ? Collections.<ReferenceData>emptyList() : Arrays.asList(propertyRefData);
        }
    }
    
    private static boolean isStructuredPropertyItem(MicrodataItem propertyItem) {
        final List<MicrodataItem> refEntityObjItems = propertyItem.getItemProperties().get(REF_ENTITY_OBJ);
        return refEntityObjItems != null && ! refEntityObjItems.isEmpty();
    }
    
    
    /**
     * Purpose and input values are read once from the outer property and shared by every
     * "refentityobj" child. Each child supplies its own entity string and property name. Children
     * whose entity string fromRefPageMetaData does not resolve are dropped.
     */
    private List<ReferenceData> getStructuredPropertyItem(MicrodataItem propertyItem) {
        final String purpose = MicrodataDocumentBuilder.getStringProperty(propertyItem, REF_ENTITY_PURPOSE_PROP);
        final String inputValues = MicrodataDocumentBuilder.getStringProperty(propertyItem, REF_INPUT_VALUES_PROP);
        final List<MicrodataItem> refEntityObjItems = propertyItem.getItemProperties().get(REF_ENTITY_OBJ);
        
        final List<ReferenceData> refData = new ArrayList<ReferenceData>(refEntityObjItems.size());
        for (MicrodataItem innerItem : refEntityObjItems) {
            final String refEntityString = MicrodataDocumentBuilder.getStringProperty(innerItem, REF_ENTITY_PROP);
            final String propName = MicrodataDocumentBuilder.getStringProperty(innerItem, REF_ENTITY_NAME_PROP);
            
            final ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(refEntityString);
            if (entity != null) {
                refData.add(createPropertyReferenceItem(entity, propName, purpose, inputValues));
            }
        }
        
        return refData;
    }
    
    /**
     * Unstructured properties carry no input values and pass an empty string. They return null
     * when the entity does not resolve, which the caller turns into an empty list.
     */
    private ReferenceData getUnstructuredPropertyItem(MicrodataItem propertyItem) {
        final String refEntityString = MicrodataDocumentBuilder.getStringProperty(propertyItem, REF_ENTITY_PROP);
        final String propName = MicrodataDocumentBuilder.getStringProperty(propertyItem, REF_ENTITY_NAME_PROP);
        final String purpose = MicrodataDocumentBuilder.getStringProperty(propertyItem, REF_ENTITY_PURPOSE_PROP);
        
        final ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(refEntityString);
        if (entity != null) {
            return createPropertyReferenceItem(entity, propName, purpose, "");
        } else {
            return null;
        }
    }
    
    /**
     * For example, propName "Color" with page path "ref/plot.html" gives the path
     * "ref/plot.html#prop_Color". Each call takes the next page index and the group currently set.
     */
    private ReferenceData createPropertyReferenceItem(ReferenceEntity entity, String propName, String purpose, String inputValues) {
        final String anchor = "#prop_" + propName;
        final String path = fRefPageRelativePath + anchor;
        
        final ReferenceData.Builder builder = ReferenceData.builder(entity);
        builder.docSetItem(fDocSetItem).relativePath(path).purposeLine(purpose);
        builder.inputValues(inputValues).indexOnPage(fIndexOnPage++).groupId(fCurrentGroupId);
        builder.deprecationStatus(fDeprecationStatus);
        return builder.build();
    }
    
    /**
     * Returns the first value, or "" when the property is absent or empty.
     */
    private static String getSingleStringProperty(MicrodataItem item, String propertyName) {
        final List<String> values = item.getStringProperties().get(propertyName);
        return values != null && !values.isEmpty() ? values.get(0) : "";
    }
}
