/*
 * Turns the microdata of one documentation page into reference data records and attaches them to
 * that page's DocumentationDocument. The static populateDocument creates a fresh instance per
 * page, then builds top-level records and nested records and hands each set to the document
 * separately. Top-level records come from "refentity" strings plus at most one entity inferred
 * from the page title and information types. Nested records come from "property" items directly
 * under the page item and under each "refentitygroup" item. The nested records share two mutable
 * fields: a running position counter and the current group id.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.helpsearch.reference.ReferenceEntityGroupId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferenceDataParser {
    /**
     * Maps info type strings to entity types. inferRefEntityType consults it before the page's
     * InformationType list, walking the page's strings in order, so the map's own iteration order
     * never matters.
     */
    private static final Map<String, RefEntityType> INFO_TYPE_REFENTITY_MAP = new HashMap<String, RefEntityType>();

    private static final String REF_ENTITY_OBJ = "refentityobj";
    private static final String REF_ENTITY_PROP = "refentity";
    private static final String REF_ENTITY_NAME_PROP = "name";
    private static final String REF_ENTITY_PURPOSE_PROP = "purpose";
    private static final String REF_INPUT_VALUES_PROP = "inputvalues";

    private final DocumentationDocument fDocumentationDocument;

    /**
     * One-based position given to each nested record as it is built. It is never reset between
     * groups, so two direct properties followed by a group with one property give 1, 2, 3.
     * Top-level records never touch it.
     */
    private int fIndexOnPage = 1;
    /**
     * Null while properties directly under the page item are parsed. Each group replaces it before
     * its own properties are read, so every record in a group carries that group's id.
     */
    private ReferenceEntityGroupId fCurrentGroupId = null;

    static {
        INFO_TYPE_REFENTITY_MAP.put("ref/function", RefEntityType.FUNCTION);
        INFO_TYPE_REFENTITY_MAP.put("mlref/sysobj", RefEntityType.SYSTEM_OBJECT);
        INFO_TYPE_REFENTITY_MAP.put("mlref/class", RefEntityType.CLASS);
        INFO_TYPE_REFENTITY_MAP.put("mlref/function", RefEntityType.METHOD);
        INFO_TYPE_REFENTITY_MAP.put("mlref/property", RefEntityType.PROPERTY);
        INFO_TYPE_REFENTITY_MAP.put("ref/block", RefEntityType.BLOCK);
    }

    /**
     * Private, so instances exist only inside populateDocument, and each page starts with counter
     * 1 and no group.
     */
    private ReferenceDataParser(final DocumentationDocument doc) {
        fDocumentationDocument = doc;
    }

    public static void populateDocument(final DocumentationDocument doc, final MicrodataItem item) {
        new ReferenceDataParser(doc).populateDocument(item);
    }

    private void populateDocument(final MicrodataItem item) {
        final Collection<ReferenceData> topLevelItems = parseTopLevelReferenceEntities(item);
        fDocumentationDocument.addTopLevelReferenceData(topLevelItems);

        final Collection<ReferenceData> nestedItems = parseAllNestedReferenceItems(item);
        fDocumentationDocument.addNestedReferenceData(nestedItems);
    }

    /**
     * Entity strings that fromRefPageMetaData cannot turn into an entity (null result) are
     * skipped. The inferred entity is appended after the explicit ones without checking whether it
     * matches any of them.
     */
    private Collection<ReferenceData> parseTopLevelReferenceEntities(final MicrodataItem item) {

        final List<ReferenceData> topLevelItems = new ArrayList<ReferenceData>();
        final List<String> entityStrings = item.getStringProperties().get(REF_ENTITY_PROP);
        if (entityStrings != null) {
            for (String entityStr : entityStrings) {
                ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(entityStr);
                if (entity != null) {
                    topLevelItems.add(createTopLevelReferenceData(entity));
                }
            }
        }

        final Collection<ReferenceEntity> backwardsCompatEntities = getBackwardsCompatibleRefEntities();
        for (ReferenceEntity entity : backwardsCompatEntities) {
            topLevelItems.add(createTopLevelReferenceData(entity));
        }

        return topLevelItems;
    }

    private Collection<ReferenceData> parseAllNestedReferenceItems(
            final MicrodataItem topLevelMicrodataItem) {

        final List<ReferenceData> nestedItems = new ArrayList<ReferenceData>();
        nestedItems.addAll(getPropertiesUnderItem(topLevelMicrodataItem));

        // Groups are numbered from 1 in document order. A group with no name gets "" from
        // getSingleStringProperty but still a distinct index, so ids stay unique.
        final List<MicrodataItem> groupItems = topLevelMicrodataItem.getItemProperties().get("refentitygroup");
        if (groupItems != null && !groupItems.isEmpty()) {
            int groupIndex = 1;
            for (MicrodataItem groupItem : groupItems) {
                final String groupName = getSingleStringProperty(groupItem, "name");
                fCurrentGroupId = new ReferenceEntityGroupId(groupName, groupIndex++);
                final List<ReferenceData> propsInGroup = getPropertiesUnderItem(groupItem);
                nestedItems.addAll(propsInGroup);
            }
        }

        return nestedItems;
    }

    private static String getSingleStringProperty(final MicrodataItem item,
            final String propertyName) {

        final List<String> values = item.getStringProperties().get(propertyName);
        // A missing or empty value list yields "", and only the first value is used when there are
        // several.
        return (values == null || values.isEmpty()) ? "" : values.get(0);
    }

    private List<ReferenceData> getPropertiesUnderItem(final MicrodataItem item) {

        final List<MicrodataItem> propertyItems = item.getItemProperties().get("property");
        final List<ReferenceData> referenceItems = new ArrayList<ReferenceData>();
        if (propertyItems != null) {
            for (MicrodataItem propertyItem : propertyItems) {
                referenceItems.addAll(getNestedReferenceItem(propertyItem));
            }
        }

        return referenceItems;
    }

    /**
     * A structured property can produce several records, one per parseable inner object. An
     * unstructured one produces zero or one, wrapped as a list so callers can always addAll.
     */
    private List<ReferenceData> getNestedReferenceItem(final MicrodataItem propertyItem) {
        if (isStructuredPropertyItem(propertyItem)) {
            return getStructuredPropertyItem(propertyItem);
        }

        final ReferenceData propertyRefData = getUnstructuredPropertyItem(propertyItem);
        return propertyRefData == null ? Collections.<ReferenceData> emptyList() : Arrays
                .asList(propertyRefData);
    }

    /**
     * A property counts as structured once it has at least one "refentityobj" child item, even if
     * none of those children parse into an entity.
     */
    private static boolean isStructuredPropertyItem(final MicrodataItem propertyItem) {
        final List<MicrodataItem> refEntityObjItems = propertyItem.getItemProperties().get(REF_ENTITY_OBJ);
        return refEntityObjItems != null && !refEntityObjItems.isEmpty();
    }

    /**
     * Purpose and input values are read once from the outer property and shared by every inner
     * object, while each inner object supplies its own entity string and name. For example, a
     * property with two refentityobj children yields two records with the same purpose but
     * different anchors.
     */
    private List<ReferenceData> getStructuredPropertyItem(final MicrodataItem propertyItem) {

        final String purpose = MicrodataDocumentBuilder.getStringProperty(propertyItem,
                REF_ENTITY_PURPOSE_PROP);
        final String inputValues = MicrodataDocumentBuilder.getStringProperty(propertyItem,
                REF_INPUT_VALUES_PROP);

        final List<MicrodataItem> refEntityObjItems = propertyItem.getItemProperties().get(REF_ENTITY_OBJ);
        final List<ReferenceData> refData = new ArrayList<ReferenceData>(refEntityObjItems.size());
        for (MicrodataItem innerItem : refEntityObjItems) {
            final String refEntityString = MicrodataDocumentBuilder.getStringProperty(innerItem,
                    REF_ENTITY_PROP);
            final String propName = MicrodataDocumentBuilder.getStringProperty(innerItem, "name");
            final ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(refEntityString);
            if (entity != null) {
                refData.add(createReferenceData(entity, propName, purpose, inputValues));
            }
        }

        return refData;
    }

    /**
     * Reads entity, name and purpose all from the property itself. Input values are always ""
     * here, and the result is null when the entity string cannot be parsed.
     */
    private ReferenceData getUnstructuredPropertyItem(final MicrodataItem propertyItem) {
        final String refEntityString = MicrodataDocumentBuilder.getStringProperty(propertyItem,
                REF_ENTITY_PROP);
        final String propName = MicrodataDocumentBuilder.getStringProperty(propertyItem,
                REF_ENTITY_NAME_PROP);
        final String purpose = MicrodataDocumentBuilder.getStringProperty(propertyItem,
                REF_ENTITY_PURPOSE_PROP);
        final ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(refEntityString);
        if (entity != null) {
            return createReferenceData(entity, propName, purpose, "");
        }

        return null;
    }

    private ReferenceData createReferenceData(
            final ReferenceEntity entity,
            final String propName,
            final String purpose,
            final String inputValues) {
        // A property named Color on a page at ref/foo.html gives the path ref/foo.html#prop_Color,
        // linking the record to its place on the page.
        final String anchor = "#prop_" + propName;
        final String path = fDocumentationDocument.getRelativePath() + anchor;

        final ReferenceData.Builder builder = ReferenceData.builder(entity);
        builder.docSetItem(fDocumentationDocument.getDocSetItem()).relativePath(path)
                .purposeLine(purpose);
        // The counter advances only when a record is actually built, so unparseable entities never
        // leave gaps in the numbering.
        builder.inputValues(inputValues).indexOnPage(fIndexOnPage++).groupId(fCurrentGroupId);
        return builder.build();
    }

    private ReferenceData createTopLevelReferenceData(final ReferenceEntity entity) {
        return createTopLevelReferenceData(fDocumentationDocument, entity);
    }

    /**
     * Unlike nested records, this has no anchor, position or group. Instead it takes the page
     * summary as its purpose line and also copies the description, see-also links and syntax
     * lines. It is public and static, so it can be used without parsing microdata.
     */
    public static ReferenceData createTopLevelReferenceData(
            final DocumentationDocument doc, final ReferenceEntity entity) {
        final ReferenceData.Builder builder = ReferenceData.builder(entity);
        builder.docSetItem(doc.getDocSetItem());
        builder.relativePath(doc.getRelativePath());
        builder.purposeLine(doc.getPageSummary());
        builder.description(doc.getDescription());
        builder.seeAlsoLinks(doc.getSeeAlsoLinks());
        builder.syntaxLines(doc.getSyntaxLines());
        return builder.build();
    }

    /**
     * Get backwards compatible set of reference entities, inferred from the page title and type.
     */
    Collection<ReferenceEntity> getBackwardsCompatibleRefEntities() {
        return getBackwardsCompatibleRefEntities(fDocumentationDocument);
    }

    /**
     * Only a reference page with a non-null title and an inferable type yields an entity, named by
     * the title. Every other case gives an empty list.
     */
    static Collection<ReferenceEntity> getBackwardsCompatibleRefEntities(
            final DocumentationDocument doc) {

        if (doc.isReferencePage()) {
            final String fromPageTitle = doc.getTitle();
            final RefEntityType refEntityType = inferRefEntityType(doc);
            if (refEntityType != null && fromPageTitle != null) {
                return Arrays.asList(new ReferenceEntity(refEntityType, fromPageTitle));
            }
        }

        return Collections.emptyList();
    }

    /**
     * The first info type string found in the map wins, so ["mlref/class", "ref/function"] gives
     * CLASS. Without a match, the fallback checks FUNCTIONS, then BLOCKS, then SYSTEM_OBJECTS, and
     * returns null when none is present.
     */
    private static RefEntityType inferRefEntityType(final DocumentationDocument doc) {
        final List<String> infoTypeStrings = doc.getInfoTypeStrings();
        for (String typeStr : infoTypeStrings) {
            if (INFO_TYPE_REFENTITY_MAP.containsKey(typeStr)) {
                return INFO_TYPE_REFENTITY_MAP.get(typeStr);
            }
        }

        final List<InformationType> types = doc.getTypes();
        if (types.contains(InformationType.FUNCTIONS)) {
            return RefEntityType.FUNCTION;
        } else if (types.contains(InformationType.BLOCKS)) {
            return RefEntityType.BLOCK;
        } else if (types.contains(InformationType.SYSTEM_OBJECTS)) {
            return RefEntityType.SYSTEM_OBJECT;
        } else {
            return null;
        }
    }

}
