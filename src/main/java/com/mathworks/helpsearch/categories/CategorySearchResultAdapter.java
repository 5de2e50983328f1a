/*
 * Rebuilds a DocumentationCategory from a stored category search result. It reads the cat_ fields,
 * resolves the product short name through the documentation set, parses the ancestors text into a
 * CategoryPath, and splits child and example ids on whitespace. The listed and unlisted
 * reference-entity fields hold JSON that is decoded into maps, and those maps and the example ids
 * are gathered into a CategoryLeafItemInfo passed to the new category.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.json.HelpJsonParser;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.util.JsonArrayReader;
import com.mathworks.helpsearch.json.util.JsonObjectReader;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CategorySearchResultAdapter implements SearchResultAdapter<DocumentationCategory> {
    private final DocumentationSet fDocSet;

    CategorySearchResultAdapter(DocumentationSet docSet) {
        fDocSet = docSet;
    }

    public DocumentationCategory adaptResult(SearchResult searchResult) {
        String id = searchResult.getFieldValue(CategorySearchField.ID.getFieldName());
        String name = searchResult.getFieldValue(CategorySearchField.NAME.getFieldName());
        String relPath = searchResult.getFieldValue(CategorySearchField.PAGE.getFieldName());
        String shortName = searchResult.getFieldValue(CategorySearchField.PRODUCT.getFieldName());
        DocSetItem docSetItem = fDocSet.getDocSetItemByShortName(shortName);
        String ancestorsString = searchResult.getFieldValue(CategorySearchField.ANCESTORS.getFieldName());
        // The ancestors field holds the text written by CategoryPath, so a leading index becomes
        // the product's short name again.
        CategoryPath path = CategoryPath.fromCategorySearchFieldString(docSetItem, ancestorsString);
        List<String> childIds = getChildIds(searchResult);

        String exampleIdsStr = searchResult.getFieldValue(CategorySearchField.EXAMPLE_IDS.getFieldName());
        List<String> exampleIds = Arrays.asList(exampleIdsStr.split("\\s+"));
        String listedRefEntityStr = searchResult.getFieldValue(CategorySearchField.REFERENCE_IDS.getFieldName());
        Map<ReferenceEntity, String> listedRefEntities = parseRefEntities(listedRefEntityStr);
        String unlistedRefEntityStr = searchResult.getFieldValue(CategorySearchField.UNLISTED_REFERENCE_IDS.getFieldName());
        Map<ReferenceEntity, String> unlistedRefEntities = parseRefEntities(unlistedRefEntityStr);
        CategoryLeafItemInfo leafItems = new CategoryLeafItemInfo();
        leafItems.addExampleIds(exampleIds);
        leafItems.addListedReferenceEntities(listedRefEntities);
        leafItems.addUnlistedReferenceEntities(unlistedRefEntities);

        return new DocumentationCategory(id, name, docSetItem, relPath, path, childIds, leafItems);
    }

    private static List<String> getChildIds(SearchResult searchResult) {
        String rawChildIds = searchResult.getFieldValue(CategorySearchField.CHILDREN.getFieldName());
        // A blank or whitespace-only children field gives an empty list rather than a list holding
        // one empty id.
        if (rawChildIds.trim().isEmpty()) {
            return Collections.emptyList();
        } else {
            return Arrays.asList(rawChildIds.split("\\s+"));
        }
    }

    /**
     * Expects a JSON array of objects with type, entityname and displayname; null or empty input
     * gives an empty map. Entries whose type RefEntityType.resolve returns null for are skipped.
     * The LinkedHashMap keeps array order, and a repeated entity keeps its first position but the
     * last display name.
     */
    private static Map<ReferenceEntity, String> parseRefEntities(String refEntityStr) {
        if (refEntityStr == null || refEntityStr.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<ReferenceEntity, String> entities = new LinkedHashMap<>();
        JsonEntity refItemsEntity = new HelpJsonParser(refEntityStr).parse();
        JsonArrayReader arrayReader = new JsonArrayReader((JsonArray)refItemsEntity);
        for (JsonObjectReader reader : arrayReader.toJsonObjectReaderList()) {
            RefEntityType type = RefEntityType.resolve(reader.getStringProperty("type"));
            if (type != null) {
                String entityName = reader.getStringProperty("entityname");
                String displayName = reader.getStringProperty("displayname");
                entities.put(new ReferenceEntity(type, entityName), displayName);
            }
        }
        return entities;
    }
}
