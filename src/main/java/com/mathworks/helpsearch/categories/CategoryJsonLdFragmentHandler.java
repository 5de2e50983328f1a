/*
 * Reads the top-level JSON-LD objects of a documentation page and records on the
 * DocumentationDocument the categories the page belongs to. populateDocument first scans every
 * object for item lists of subcategories, listed and unlisted reference entities, and example
 * topics. It gathers them into shared lists and a single CategoryLeafItemInfo. A landing page then
 * gets one "index" category, and its examples and commonly used entities are handed to the example
 * and reference index builders. Any other page builds one category per breadcrumb list and files
 * each as listed or unlisted, according to the ids in a "VisibleBreadcrumbs" list. All categories
 * built from one page share the same subcategory list and leaf item info.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.examples.ExampleIndexDocumentBuilder;
import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.jsonld.JsonLdFragmentHandler;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;
import com.mathworks.helpsearch.json.util.JsonArrayReader;
import com.mathworks.helpsearch.json.util.JsonObjectReader;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.helpsearch.reference.ReferenceIndexDocumentBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryJsonLdFragmentHandler extends JsonLdFragmentHandler
{
    /**
     * Captures the path segment just before ".html" when it is followed by a non-word character or
     * the end. For example, "ug/sig_proc.html#top" yields "sig_proc". find takes the first such
     * match in the string.
     */
    private static final Pattern ID_FROM_URL_PATTERN = Pattern.compile( "([^/]+)\\.html(\\W|$)");

    @Override
    protected void populateDocument(DocumentationDocument doc, List<JsonLdContent> topLevelJsonEntities)
    {
        List<String> subcategories = new ArrayList<String>();
        CategoryLeafItemInfo leafItems = new CategoryLeafItemInfo();
        List<String> examplePageNames = new ArrayList<String>();
        // Non-object entries and objects that match none of the four lists are skipped. The checks
        // are exclusive, so one object feeds at most one list.
        for (JsonLdContent content : topLevelJsonEntities){
            JsonEntity entity = content.getContent();
            if (entity instanceof JsonObject){
                JsonObjectReader reader = new JsonObjectReader((JsonObject)entity);
                if (isSubcategoryItem(reader)){
                    subcategories.addAll(getItemStrings(reader));
                }
                else if (isListedReferenceListItem(reader)){
                    leafItems.addListedReferenceEntities(getReferenceItems(reader));
                }
                else if (isUnlistedReferenceListItem(reader)){
                    leafItems.addUnlistedReferenceEntities(getReferenceItems(reader));
                }
                else if (isExampleListItem(reader)){
                    examplePageNames.addAll(getItemStrings(reader));
                    // The ids added here are converted from every example name gathered so far,
                    // not only the names in this list.
                    leafItems.addExampleIds(getExamplePageNameIds(examplePageNames));
                }
            }
        }

        if (doc.isLandingPage()){
            DocumentationNamedCategory category = buildLandingPageCategory(doc, subcategories, leafItems);
            doc.addListedDocumentationCategory(category);
            // The raw page names, not the converted ids, are passed on as top-level examples.
            ExampleIndexDocumentBuilder.addTopLevelExamples(examplePageNames);                        

            // This second pass looks for the commonly used list. That object also matches the
            // "ReferenceEntities" item-list check in the first pass, so its entities were already
            // added as listed reference entities.
            for (JsonLdContent content : topLevelJsonEntities){
                JsonEntity entity = content.getContent();
                if (entity instanceof JsonObject){
                    JsonObjectReader reader = new JsonObjectReader((JsonObject) entity);
                    if (isCommonlyUsedReferenceItemsObject(reader)) {
                        Collection<ReferenceEntity> entities = getCommonlyUsedEntities(reader);
                        ReferenceIndexDocumentBuilder.addCommonlyUsedEntities(doc.getDocSetItem(), entities);
                    }
                }
            }
        }
        else{
            List<DocumentationNamedCategory> allCategories = new ArrayList<DocumentationNamedCategory>();
            Set<String> listedIds = new HashSet<String>();
            // Each breadcrumb list yields its own category. A list containing a URL that cannot be
            // resolved gives null and is dropped.
            for(JsonLdContent content : topLevelJsonEntities){
                JsonEntity entity = content.getContent();
                if(entity instanceof JsonObject){
                    JsonObjectReader reader = new JsonObjectReader((JsonObject)entity);
                    if(isBreadCrumbItem(reader)){
                        DocumentationNamedCategory category = getCategory(reader, doc, subcategories, leafItems);
                        if(category != null){
                         allCategories.add(category);
                        }
                    }
                    else if(isListedBreadCrumbItem(reader)){
                        listedIds.addAll(getListedCategories(reader));
                    }
                }
            }
            // A category is listed only when its id appears among the visible breadcrumb ids.
            // Without a "VisibleBreadcrumbs" list, every category is unlisted.
            for(DocumentationNamedCategory category : allCategories){
                if(listedIds.contains(category.getId())){
                    doc.addListedDocumentationCategory(category);
                }
                else{
                    doc.addUnlistedDocumentationCategory(category);
                }
            }
        }
    }

    private static boolean isSubcategoryItem(JsonObjectReader reader)
    {
        return isItemListWithName(reader, "Subcategories");
    }

    /**
     * A missing itemListElement gives an empty list rather than null, so the caller can addAll
     * directly.
     */
    private static List<String> getItemStrings(JsonObjectReader reader)
    {
        JsonArrayReader jsonArray = reader.getArrayReaderProperty("itemListElement");
        return jsonArray == null ? Collections.<String>emptyList() : jsonArray.toStringList();
    }

    /**
     * Convert a list of Example Page names in JSON-LD into a list of PageNameIds
     */
    private static List<String> getExamplePageNameIds(List<String> pageNames){
        List<String> pageNameIds = new ArrayList<String>();
        for (String rawPageName : pageNames) {
            pageNameIds.add(ExamplePage.getPageNameIdFromPath(rawPageName));
        }
        return pageNameIds;
    }

    private static boolean isListedReferenceListItem(JsonObjectReader reader){
        return isItemListWithName(reader, "ReferenceEntities");
    }

    private static boolean isUnlistedReferenceListItem(JsonObjectReader reader){
        return isItemListWithName(reader, "UnlistedReferenceEntities");
    }

    private static boolean isExampleListItem(JsonObjectReader reader){
        return isItemListWithName(reader, "ExampleTopics");
    }

    /**
     * Builds an insertion-ordered map from reference entity to display name. Each identifier is
     * split at its first colon only, so "a:b:c" gives type text "a" and entity text "b:c".
     * Identifiers without a colon, or whose type does not resolve, are skipped. An exception
     * thrown inside the try also skips just that entry. A missing or empty name falls back to
     * entity.getName(). A repeated entity keeps its first position but takes the later name.
     */
    static Map<ReferenceEntity, String> getReferenceItems(JsonObjectReader reader)
    {
        Map<ReferenceEntity, String> entities = new LinkedHashMap<ReferenceEntity, String>();
        JsonArrayReader jsonArray = reader.getArrayReaderProperty("itemListElement");

        List<JsonObject> refObjects = jsonArray.toJsonObjectList();

        for(JsonObject refObject : refObjects)
        {
            JsonObject item = (JsonObject)refObject.getProperty("item");
            JsonString id = (JsonString)item.getProperty("identifier");
            String [] idParts = id.getUnescapedString().split(":", 2);
            if(idParts.length < 2){
                continue;
            }
            try
            {
                RefEntityType refType = RefEntityType.resolve(idParts[0]);
                if(refType == null){
                    continue; // unknown type
                }
                ReferenceEntity entity = new ReferenceEntity(refType, idParts[1]);
                JsonString nameJson = (JsonString)item.getProperty("name");
                String name = nameJson == null ? null : nameJson.getUnescapedString();
                entities.put(entity, (name == null || name.isEmpty()) ? entity.getName() : name);
            }
            catch(Exception e)
            {
            }
        }

        return entities;
    }

    private static boolean isItemListWithName(JsonObjectReader reader, String name)
    {
        String objType = reader.getStringProperty("@type");
        if(objType != null){
            if(objType.equalsIgnoreCase("ItemList")){
                String objName = reader.getStringProperty("name");
                return name.equalsIgnoreCase(objName);
            }
        }

        return false;
    }

    private boolean isBreadCrumbItem(JsonObjectReader reader)
    {
        String objType = reader.getStringProperty("@type");
        return objType != null && objType.equalsIgnoreCase("BreadcrumbList");
    }

    /**
     * Walks the breadcrumb entries in order, recording each as an ancestor id and name pair. After
     * the loop, id, name and url hold the last entry's values. If any entry's URL cannot be
     * resolved, the whole breadcrumb gives null. On a category page the page itself is appended as
     * the last ancestor and becomes the category. On other pages the last breadcrumb entry is the
     * category, so an empty breadcrumb leaves id, name and url null.
     */
    private DocumentationNamedCategory getCategory(JsonObjectReader breadCrumbReader, DocumentationDocument doc, List<String> subcategories, CategoryLeafItemInfo leafItems)
    {
        DocSetItem docSetItem = doc.getDocSetItem();
        List<String> ancestorIds = new ArrayList<String>();
        List<String> ancestorNames = new ArrayList<String>();
        JsonArrayReader itemList = breadCrumbReader.getArrayReaderProperty("itemListElement");
        Iterator<JsonObject> itemObjects = itemList.toJsonObjectList().iterator();

        String id = null;
        String name = null;
        String url = null;
        while(itemObjects.hasNext()){
            JsonObjectReader listItemReader = new JsonObjectReader(itemObjects.next());
            JsonObjectReader itemObj = listItemReader.getObjectReaderProperty("item");
            String rawUrl = itemObj.getStringProperty("@id");
            url = cleanupUrl(doc, rawUrl);
            if(url == null){
                return null;
            }
            id = getIdFromUrl(url);
            name = itemObj.getStringProperty("name");
            ancestorIds.add(id);
            ancestorNames.add(name);
        }

        //the current category page is not included in the breadcrumb list, so add it here
        if(doc.isCategoryPage()){
            url = doc.getRelativePath();
            id = getIdFromUrl(url);
            name = doc.getTitle();
            ancestorIds.add(id);
            ancestorNames.add(name);
        }

        NamedCategoryPath namedCategoryPath = new NamedCategoryPath(docSetItem, ancestorIds, ancestorNames);

        return new DocumentationNamedCategory(id, name, docSetItem, url, namedCategoryPath, subcategories, leafItems);
    }

    /**
     * The landing category always has id "index", the doc set's display name and a one-entry path.
     */
    private static DocumentationNamedCategory buildLandingPageCategory(DocumentationDocument doc, List<String> subcategories, CategoryLeafItemInfo leafItemInfo)
    {
        String id = "index";
        DocSetItem docSetItem = doc.getDocSetItem();
        String name = docSetItem.getDisplayName();
        String url = doc.getRelativePath();
        NamedCategoryPath namedCategoryPath = new NamedCategoryPath(docSetItem, id, name);

        return new DocumentationNamedCategory(id, name, docSetItem, url, namedCategoryPath, subcategories, leafItemInfo);
    }

    /**
     * Cuts the URL at the first '?' only when that '?' is not the first character, so "a.html?x=1"
     * becomes "a.html" while "?x=1" stays whole. The result of resolveInProductRelativeLink is
     * returned as is, and a null there makes getCategory drop the breadcrumb.
     */
    private static String cleanupUrl(DocumentationDocument doc, String rawUrl)
    {
        //the category url may contain a query string which should be ignored
        String url = rawUrl;
        int qsStart = rawUrl.indexOf('?');
        if(qsStart > 0){
            url = url.substring(0, qsStart);
        }

        //the category url may point to a page in another product
        return doc.resolveInProductRelativeLink(url);
    }

    /**
     * A URL with no match, such as one without ".html", gives an empty id rather than null.
     */
    private static String getIdFromUrl(String url)
    {
        Matcher m = ID_FROM_URL_PATTERN.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Unlike isItemListWithName, these comparisons are exact and case-sensitive. A null property
     * fails the check instead of throwing.
     */
    private static boolean isCommonlyUsedReferenceItemsObject(JsonObjectReader reader){
        String type = reader.getStringProperty("@type");
        String name = reader.getStringProperty("name");
        String desc = reader.getStringProperty("description");

        return "ItemList".equals(type) && "ReferenceEntities".equals(name) && "Commonly Used".equals(desc);
    }

    /**
     * The LinkedHashSet keeps first-seen order and drops repeated entities. An entry is skipped
     * when it has no item, no identifier, no colon, or a type that does not resolve. The
     * identifier is split at its first colon, as in getReferenceItems, but names are not kept.
     */
    private static Collection<ReferenceEntity> getCommonlyUsedEntities(JsonObjectReader reader){
        Collection<ReferenceEntity> entities = new LinkedHashSet<ReferenceEntity>();
        
        JsonArrayReader arrayReader = reader.getArrayReaderProperty("itemListElement");
        for(JsonObjectReader objReader : arrayReader.toJsonObjectReaderList()){
            JsonObjectReader itemReader = objReader.getObjectReaderProperty("item");
            if(itemReader == null){
                continue;
            }

            String identifier = itemReader.getStringProperty("identifier");
            if(identifier == null){
                continue;
            }

            String[] parts = identifier.split(":", 2);
            if(parts.length == 2){
                RefEntityType type = RefEntityType.resolve(parts[0]);
                if(type != null){
                    entities.add(new ReferenceEntity(type, parts[1]));
                }
            }
        }

        return entities;
    }

    /**
     * Exact, case-sensitive match on both the type and the name.
     */
    private static boolean isListedBreadCrumbItem(JsonObjectReader reader){
        String type = reader.getStringProperty("@type");
        String name = reader.getStringProperty("name");
        return "ItemList".equals(type) && "VisibleBreadcrumbs".equals(name);
    }

    private static Collection<String> getListedCategories(JsonObjectReader reader){
        JsonArrayReader arrayReader = reader.getArrayReaderProperty("itemListElement");
        return arrayReader.toStringList();
    }
}
