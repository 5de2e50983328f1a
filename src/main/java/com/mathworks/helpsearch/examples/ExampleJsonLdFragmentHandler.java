/*
 * Reads JSON-LD script blocks from a documentation page and turns them into ExamplePage objects
 * added to that document. Blocks are grouped by the parent element of their script tag. One
 * builder per parent, kept in first-seen order, collects the listing, open command and supporting
 * files from whichever blocks sit under that parent. After all blocks are read, each valid builder
 * is built, and any builder that throws during build is dropped. The builder map is a field of the
 * handler, so it carries over between calls on the same instance.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.index.jsonld.JsonLdFragmentHandler;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.util.JsonArrayReader;
import com.mathworks.helpsearch.json.util.JsonObjectReader;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExampleJsonLdFragmentHandler extends JsonLdFragmentHandler
{
    /**
     * Keyed by the script tag's parent, and LinkedHashMap keeps pages in the order their parents
     * were first met.
     */
    private final Map<XmlTagInfo, ExamplePage.Builder> fExampleBuilders = new LinkedHashMap<>();

    @Override
    protected void populateDocument(DocumentationDocument doc, List<JsonLdContent> topLevelJsonItems)
    {
        List<ExamplePage> examplePages = buildExamplePages(doc.getDocSetItem(), doc.getRelativePath(), topLevelJsonItems);
        doc.addExamplePages(examplePages);
    }

    List<ExamplePage> buildExamplePages(DocSetItem docSetItem,
                                        String relativePath,
                                        List<JsonLdContent> topLevelJsonItems)
    {
        for (JsonLdContent topLevelContent : topLevelJsonItems) {
            JsonEntity topLevelItem = topLevelContent.getContent();
            // Top-level JSON that is not an object, such as an array, is skipped.
            if (topLevelItem instanceof JsonObject) {
                JsonObjectReader reader = new JsonObjectReader((JsonObject) topLevelItem);
                // A block whose @type is DigitalDocument carries the listing fields.
                if (isExampleListingItem(reader)) {
                    ExamplePage.Builder builder = getBuilderForScriptTag(topLevelContent.getScriptTagInfo(), docSetItem);
                    builder.title(reader.getStringProperty("headline"));
                    builder.description(reader.getStringProperty("description"));
                    builder.thumbnailUrl(reader.getStringProperty("thumbnailURL"));
                    builder.type(reader.getStringProperty("genre"));
                    builder.id(reader.getStringProperty("identifier"));
                    builder.name(reader.getStringProperty("name"));
                    builder.relativePath(relativePath);
                    ExampleProductType productType = findProductType(reader);
                    builder.productType(productType);
                    // A listing in the page head marks the whole page as the example; a listing
                    // anywhere else makes it an embedded example.
                    builder.fullPageExample(topLevelContent.getScriptTagInfo().isWithinTag("head"));
                }
                else if (isOpenCommandItem(reader)) {
                    // Open command and supporting files may come in separate blocks, and the
                    // shared parent key joins them to the listing's builder.
                    ExamplePage.Builder builder = getBuilderForScriptTag(topLevelContent.getScriptTagInfo(), docSetItem);
                    builder.openCommand(reader.getStringProperty("value"));
                }
                else if (isSupportingFilesItem(reader)) {
                    ExamplePage.Builder builder = getBuilderForScriptTag(topLevelContent.getScriptTagInfo(), docSetItem);
                    JsonArrayReader arrayReader = reader.getArrayReaderProperty("itemListElement");
                    builder.supportingFiles(arrayReader.toStringList());
                }
            }
        }

        List<ExamplePage> examplePages = new ArrayList<>();
        for (ExamplePage.Builder builder : fExampleBuilders.values()) {
            // Builders that fail isValid are skipped before build is tried.
            if (builder.isValid()) {
                try {
                    examplePages.add(builder.build());
                }
                catch (Exception e) {
                    // Safeguard against any accidental invalid builders. A failing example page isn't critical.
                }
            }
        }

        return examplePages;
    }

    private ExamplePage.Builder getBuilderForScriptTag(XmlTagInfo scriptTag, DocSetItem docSetItem)
    {
        XmlTagInfo scriptParent = scriptTag.getParent();
        // Two blocks under the same parent element share one builder.
        if (fExampleBuilders.containsKey(scriptParent)) {
            return fExampleBuilders.get(scriptParent);
        }

        ExamplePage.Builder builder = ExamplePage.builder(docSetItem);
        fExampleBuilders.put(scriptParent, builder);
        return builder;
    }

    private static boolean isExampleListingItem(JsonObjectReader reader)
    {
        return hasProperty(reader, "@type", "DigitalDocument");
    }

    private static boolean isOpenCommandItem(JsonObjectReader reader)
    {
        return hasProperty(reader, "@type", "PropertyValue") &&
               hasProperty(reader, "name", "open_command");
    }

    private static boolean isSupportingFilesItem(JsonObjectReader reader)
    {
        // Either of the two names counts as a supporting files list.
        return hasProperty(reader, "@type", "ItemList") &&
                (hasProperty(reader, "name", "SupportingFiles") || hasProperty(reader, "name", "ExampleSourceFiles"));
    }

    private static boolean hasProperty(JsonObjectReader reader, String name, String value)
    {
        String propValue = reader.getStringProperty(name);
        // A missing property gives null and counts as no match.
        return propValue != null && propValue.equals(value);
    }

    private static ExampleProductType findProductType(JsonObjectReader reader)
    {
        JsonObjectReader typeReader = reader.getObjectReaderProperty("isBasedOn");
        // The product type is read only from an isBasedOn object of type Product, with the type
        // compared ignoring case.
        if (typeReader != null && "Product".equalsIgnoreCase(typeReader.getStringProperty("@type"))) {
            String type = typeReader.getStringProperty("name");
            try {
                // The name is upper-cased in the English locale to match the enum constant names.
                return ExampleProductType.valueOf(type.toUpperCase(Locale.ENGLISH));
            }
            catch (Throwable t) {
                // An unknown name throws IllegalArgumentException and a missing name throws
                // NullPointerException, and both give null.
                return null;
            }
        }

        return null;
    }
}
