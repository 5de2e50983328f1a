/*
 * Accumulates a category's example ids and two maps from reference entities to display names, one
 * for listed entities that keeps insertion order and one for unlisted entities with no order, and
 * renders them as index strings. addLeafItemInfo merges another instance into this one, and copy
 * uses it to build an independent duplicate. Merging never removes anything, and a later put for
 * an entity that is already present replaces its display name.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contains information about the leaf items associated with a category.
 */
public class CategoryLeafItemInfo {
    private final List<String> fExampleIds = new ArrayList<String>();
    private final Map<ReferenceEntity, String> fListedRefEntities = new LinkedHashMap<ReferenceEntity, String>();
    /**
     * A HashMap, so the order of unlisted entities in the JSON array built from it is not defined.
     */
    private final Map<ReferenceEntity, String> fUnlistedRefEntities = new HashMap<ReferenceEntity, String>();

    void addExampleIds(final List<String> exampleIds) {
        fExampleIds.addAll(exampleIds);
    }

    List<String> getExampleIds() {
        return Collections.unmodifiableList(fExampleIds);
    }

    String getExampleIdsIndexString() {
        final StringBuilder sb = new StringBuilder();
        for (final String exampleId : fExampleIds) {
            sb.append(exampleId).append(' ');
        }
        // Every id is followed by a space, and trim drops the last one: ids "a" and "b" give "a
        // b", and no ids give an empty string.
        return sb.toString().trim();
    }

    void addListedReferenceEntities(final Map<ReferenceEntity, String> refEntities) {
        fListedRefEntities.putAll(refEntities);
    }

    void addListedReferenceEntity(final ReferenceEntity entity, final String name) {
        fListedRefEntities.put(entity, name);
    }

    void addUnlistedReferenceEntities(final Map<ReferenceEntity, String> refEntities) {
        fUnlistedRefEntities.putAll(refEntities);
    }

    void addUnlistedReferenceEntity(final ReferenceEntity entity, final String name) {
        fUnlistedRefEntities.put(entity, name);
    }

    Set<ReferenceEntity> getListedReferenceEntities() {
        return Collections.unmodifiableSet(fListedRefEntities.keySet());
    }

    /**
     * Listed names take priority over unlisted ones, and the entity's own name is used when
     * neither map has it. containsKey is checked rather than get being tested for null, so an
     * entity stored with a null name yields null.
     */
    String getReferenceEntityDisplayName(final ReferenceEntity entity) {
        if (fListedRefEntities.containsKey(entity)) {
            return fListedRefEntities.get(entity);
        } else if (fUnlistedRefEntities.containsKey(entity)) {
            return fUnlistedRefEntities.get(entity);
        }
        return entity.getName();
    }

    String getListedReferenceEntitiesIndexString() {
        return getReferenceEntitiesIndexString(fListedRefEntities);
    }

    String getUnlistedReferenceEntitiesIndexString() {
        return getReferenceEntitiesIndexString(fUnlistedRefEntities);
    }

    /**
     * Each map entry becomes an object with "type" (the entity type's index value), "entityname"
     * and "displayname". The array follows the map's iteration order.
     */
    private static String getReferenceEntitiesIndexString(final Map<ReferenceEntity, String> refEntities) {
        final JsonArray refEntitiesArray = new JsonArray();
        for (final Map.Entry<ReferenceEntity, String> refEntity : refEntities.entrySet()) {
            final JsonObject refEntityObj = new JsonObject();
            refEntityObj.addStringProperty("type", refEntity.getKey().getType().getIndexValue());
            refEntityObj.addStringProperty("entityname", refEntity.getKey().getName());
            refEntityObj.addStringProperty("displayname", refEntity.getValue());
            refEntitiesArray.addEntity(refEntityObj);
        }
        return refEntitiesArray.toString();
    }

    /**
     * The clone gets its own list and maps, but the entity and string objects inside them are
     * shared with this instance.
     */
    CategoryLeafItemInfo copy() {
        final CategoryLeafItemInfo clone = new CategoryLeafItemInfo();
        clone.addLeafItemInfo(this);
        return clone;
    }

    void addLeafItemInfo(final CategoryLeafItemInfo info) {
        // Example ids are appended, so merging the same info twice repeats its ids, while map
        // entries for the same entity simply overwrite each other.
        addExampleIds(info.getExampleIds());
        addListedReferenceEntities(info.fListedRefEntities);
        addUnlistedReferenceEntities(info.fUnlistedRefEntities);
    }
}
