/*
 * Turns a JSON array of reference-page records into ReferenceData objects tied to the
 * documentation set given at construction. createReferenceData parses the text with
 * HelpJsonParser, and getReferenceData then passes each array element to convertReferenceData.
 * That method looks up the record's product short name, copies the string fields, and fills the
 * see-also and syntax lists through two helpers. A record whose product is not found in the
 * documentation set gives null and is left out, so the result can be shorter than the input array.
 */
package com.mathworks.helpsearch.json.reference;

import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.json.HelpJsonParser;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceDataJsonEntity;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ReferenceDataJsonParser {
    /**
     * Only used to resolve each record's product short name to a DocSetItem; records whose product
     * it does not know are dropped.
     */
    private final DocumentationSet fDocumentationSet;

    public ReferenceDataJsonParser(DocumentationSet documentationSet) {
        fDocumentationSet = documentationSet;
    }

    /**
     * The top-level JSON value must be an array of objects; any other shape makes the casts below
     * throw ClassCastException.
     */
    public List<ReferenceData> createReferenceData(String jsonReference) {
        JsonEntity jsonEntity = parseJsonReferenceString(jsonReference);
        return getReferenceData(jsonEntity);
    }


    /**
     * Returns a LinkedList in input order that holds only the records convertReferenceData did not
     * reject with null.
     */
    private List<ReferenceData> getReferenceData(JsonEntity jsonEntities) {
        List<ReferenceData> data = new LinkedList<ReferenceData>();
        List<JsonEntity> refEntity = ((JsonArray) jsonEntities).getItems();
        for (JsonEntity entity : refEntity) {
            JsonObject referenceObject = (JsonObject) entity;
            ReferenceData referenceData = convertReferenceData(referenceObject);
            if (referenceData != null) {
                data.add(referenceData);
            }
        }
        return data;
    }

    /**
     * Builds one ReferenceData, or returns null when the product lookup fails; missing string
     * fields become empty strings rather than nulls.
     */
    private ReferenceData convertReferenceData(JsonObject referenceJsonObject) {
        JsonObject productJsonObj = getJsonObject(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.PRODUCT));
        // A record with no product object, or no short_name inside it, gets an empty short name,
        // and the lookup below decides whether it survives.
        String shortName = productJsonObj != null ? getStringContent(productJsonObj, "short_name") : "";
        DocSetItem docSetItem = fDocumentationSet.getDocSetItemByShortName(shortName);
        if( docSetItem != null) {
            JsonString entityTypeJsonString  = getJsonString(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.ENTITY_TYPE));
            JsonString entityNameJsonString  = getJsonString(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.ENTITY_NAME));
            // Entity type and name are read first because the builder cannot be created without a
            // ReferenceEntity.
            ReferenceData.Builder referenceData = ReferenceData.builder(new ReferenceEntity(RefEntityType.resolve(getJsonStringContent(entityTypeJsonString)), getJsonStringContent(entityNameJsonString)));
            referenceData.docSetItem(docSetItem);

            JsonString entitySummaryJsonString = getJsonString(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.SUMMARY));
            referenceData.purposeLine(getJsonStringContent(entitySummaryJsonString));

            JsonString entityDescriptionJsonString = getJsonString(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.DESCRIPTION));
            referenceData.description(getJsonStringContent(entityDescriptionJsonString));

            JsonString entityPathJsonString = getJsonString(referenceJsonObject, getRefField(ReferenceDataJsonEntity.Field.RELATIVE_PATH));
            final String relativePath = getJsonStringContent(entityPathJsonString);
            referenceData.relativePath(relativePath);

            // A missing list gives null here, which both list helpers treat as empty; a property
            // of another JSON type makes the cast throw.
            JsonArray seeAlsoLinkJsonArray = (JsonArray) referenceJsonObject.getProperty(getRefField(ReferenceDataJsonEntity.Field.SEE_ALSO_LINKS));
            referenceData.seeAlsoLinks(getSeeAlsoLinkList(seeAlsoLinkJsonArray));

            JsonArray entitySyntaxLinesJsonArray = (JsonArray) referenceJsonObject.getProperty(getRefField(ReferenceDataJsonEntity.Field.SYNTAX_LINES));
            referenceData.syntaxLines(getSyntaxList(entitySyntaxLinesJsonArray));

            return referenceData.build();
        }
        return null;
    }

    /**
     * Returns a fresh LinkedList when there are lines, otherwise the shared immutable empty list,
     * so callers must not add to the result.
     */
    private List<String> getSyntaxList(JsonArray entitySyntaxLinesJsonArray) {
        if (entitySyntaxLinesJsonArray != null && entitySyntaxLinesJsonArray.size() > 0) {
            List<String> syntaxStringLines = new LinkedList<String>();
            List<JsonEntity> syntaxLines = entitySyntaxLinesJsonArray.getItems();
            for (JsonEntity syntaxLine : syntaxLines) {
                // Every item must be a JSON string, or the cast throws ClassCastException.
                syntaxStringLines.add(getJsonStringContent((JsonString) syntaxLine));
            }
            return syntaxStringLines;
        }
        return Collections.emptyList();  //No syntax line;
    }

    /**
     * Links whose entry has no doclink object, or whose doclink lacks relativepath or shortname,
     * are skipped without any error.
     */
    private List<DocLink> getSeeAlsoLinkList(JsonArray seeAlsoLinkJsonArray)  {
        List<DocLink> seeAlsoLinks = new LinkedList<DocLink>();
        if (seeAlsoLinkJsonArray != null && seeAlsoLinkJsonArray.size() > 0) {
            List<JsonEntity> seeAlsoLInksEntities = seeAlsoLinkJsonArray.getItems();
            for (JsonEntity seeAlsoLinkEntity : seeAlsoLInksEntities) {
                JsonObject seeAlsoLinkJsonObject = (JsonObject) seeAlsoLinkEntity;
                String label = getStringContent(seeAlsoLinkJsonObject, "label");
                String path = getStringContent(seeAlsoLinkJsonObject, "path");
                JsonObject docLinkObj = getJsonObject(seeAlsoLinkJsonObject, "doclink");
                String location = getStringContent(seeAlsoLinkJsonObject, "location");
                if (label != null && docLinkObj != null) {
                    String relativepath = getStringContent(docLinkObj, "relativepath");
                    String shortname = getStringContent(docLinkObj, "shortname");
                    if (relativepath != null && shortname != null) {
                        // With no location, the link is treated as IN_PRODUCT and uses
                        // doclink.relativepath; any other location uses the entry's top-level path
                        // instead.
                        if (location !=null && !location.isEmpty()) {
                            // valueOf throws IllegalArgumentException if the text does not exactly
                            // match a constant name, which aborts the whole parse.
                            final DocLink.Location locationType = DocLink.Location.valueOf(location);
                            if (DocLink.Location.IN_PRODUCT.equals(locationType)) {
                                seeAlsoLinks.add(new DocLink(locationType, relativepath, label));
                            } else {
                                seeAlsoLinks.add(new DocLink(locationType, path, label));
                            }
                        } else {
                            seeAlsoLinks.add(new DocLink(DocLink.Location.IN_PRODUCT, relativepath, label));
                        }

                    }
                }
            }
        }
        return seeAlsoLinks;
    }


    private static JsonEntity parseJsonReferenceString(String jsonReference) {
        HelpJsonParser helpJsonParser = new HelpJsonParser(jsonReference);
        return helpJsonParser.parse();
    }

    /**
     * A property of another JSON type makes the cast throw ClassCastException rather than return
     * null.
     */
    private static JsonObject getJsonObject(JsonObject referenceJsonObject, String refField) {
        return (JsonObject) referenceJsonObject.getProperty(refField);
    }

    private static JsonString getJsonString(JsonObject referenceJsonObject, String refField) {
        return (JsonString) referenceJsonObject.getProperty(refField);
    }

    /**
     * Missing fields give an empty string instead of null, so callers never have to check for
     * null.
     */
    private static String getStringContent(JsonObject jsonObject, String filedName) {
        JsonString jsonString = getJsonString(jsonObject, filedName);
        if (jsonString != null) {
            return jsonString.getUnescapedString();
        }
        return ""; //No string;
    }

    private static String getJsonStringContent(JsonString jsonString) {
        if (jsonString != null) {
            return jsonString.getUnescapedString();
        }
        return ""; //No string;
    }

    /**
     * Lower-cases the constant's toString() with the English locale so keys do not depend on the
     * default locale; a constant printing RELATIVE_PATH becomes relative_path.
     */
    private static String getRefField(final ReferenceDataJsonEntity.Field field) {
        return field.toString().toLowerCase(Locale.ENGLISH);
    }

}
