/*
 * Fills a DocumentationDocument from the top-level microdata item of a help page. populateDocument
 * reads the page fields in a fixed order and asks the subclass for the information types partway
 * through. It then hands the item to ReferenceDataParser and, for English docsets only, resolves a
 * thumbnail. Multi-valued string properties are joined with newlines, and blank values leave the
 * page field unset instead of overwriting it. Breadcrumb ids come from the shared CategoryNode
 * tree.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.HelpLocation;
import com.mathworks.helpsearch.HelpPathBuilder;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.UrlStringHelpPathBuilder;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.index.doccenter.CategoryNode;
import com.mathworks.helpsearch.index.example.Example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class MicrodataDocumentBuilder {
    private final ContentFormat fContentFormat;

    protected MicrodataDocumentBuilder(ContentFormat contentFormat) {
        fContentFormat = contentFormat;
    }

    public final void populateDocument(DocumentationDocument doc, MicrodataItem item) {
        // Examples are added first so that determineInfoTypes below can see them on the page.
        List<Example> examples = getExamples(item, doc);
        if (examples != null && !examples.isEmpty()) {
            doc.addExamples(examples);
        }
        
        String title = getStringProperty(item, "title");
        if (title != null && !title.trim().isEmpty()) {
            doc.setTitle(title);
        }

        String purpose = getStringProperty(item, "purpose");
        if (purpose != null && !purpose.trim().isEmpty()) {
            // Purpose and description have every whitespace run, including the newlines used to
            // join multiple values, collapsed to one space.
            doc.setPageSummary(fixWhitespace(purpose));
        }

        String description = getStringProperty(item, "description");
        if (description != null && !description.trim().isEmpty()) {
            doc.setDescription(fixWhitespace(description));
        }

        List<String> syntaxLines = item.getStringProperties().get("syntax");
        if (syntaxLines != null && !syntaxLines.isEmpty()) {
            doc.addSyntaxLines(fixWhitespace(syntaxLines));
        }

        // Content gathers the content values of this item and of every nested item, not just the
        // top level.
        String content = populateNestedStringProperty(item, "content");
        if (content != null && !content.trim().isEmpty()) {
            doc.setBody(content);
        }

        String requiredProds = getStringProperty(item, "requiredprods");
        if (requiredProds != null && !requiredProds.trim().isEmpty()) {
            doc.setRequiredProdsString(requiredProds);
        }

        // Unlike the other fields, the types are set even when the subclass returns null or an
        // empty list.
        Collection<InformationType> infoTypes = determineInfoTypes(item, doc);
        doc.setTypes(infoTypes);

        List<ResultCategory> breadCrumbs = getBreadCrumbs(doc.getRelativePath(), item);
        if (breadCrumbs != null && !breadCrumbs.isEmpty()) {
            doc.setBreadCrumbs(breadCrumbs);
        }

        // An empty list is still passed on here, since getSeeAlsoLinks never returns null.
        List<DocLink> seeAlsoLinks = getSeeAlsoLinks(item, doc);
        if (seeAlsoLinks != null) {
            doc.addSeeAlsoLinks(seeAlsoLinks);
        }
        
        ReferenceDataParser.populateDocument(doc, item);

        if (isEnglishDoc(doc)) {
            String thumbnail = getStringProperty(item, "thumbnailUrl");
            if (thumbnail != null) {
                // A thumbnail that can't be resolved gives a null path, which is still passed to
                // setThumbnail.
                String thumbnailPath = getThumbnailPath(doc, thumbnail);
                doc.setThumbnail(thumbnailPath);
            }
        }
    }

    private static String populateNestedStringProperty(MicrodataItem item, String property) {
        List<String> stringPropertyList = new ArrayList<String>();
        List<String> stringProp = extractNestMicroItemsStringProperty(stringPropertyList, item, property);
        return convertListToString(stringProp);
    }

    private static List<String> extractNestMicroItemsStringProperty(List<String> stringPropertyList,
                                                                    MicrodataItem item, String property) {
        // Values are gathered depth first: this item's own values come first, then each nested
        // item's values in the order its property map yields them. The same list is filled and
        // returned at every level.
        List<String> propertyValues = item.getStringProperties().get(property);
        if (propertyValues != null && !propertyValues.isEmpty()) {
            stringPropertyList.addAll(propertyValues);
        }
        Map<String, List<MicrodataItem>> itemProps = item.getItemProperties();
        if (itemProps != null && !itemProps.isEmpty()) {
            for (List<MicrodataItem> nestedItem : itemProps.values()) {
                for (MicrodataItem microdataItem : nestedItem) {
                    stringPropertyList = extractNestMicroItemsStringProperty(stringPropertyList,
                                                                            microdataItem, property);
                }
            }
        }
        return stringPropertyList;
    }

    private static boolean isEnglishDoc(DocumentationDocument doc) {
        // Any exception while reading the docset language counts as not English.
        try {
            return doc.getDocSetItem().getDocSet().getLanguage() == DocLanguage.ENGLISH;
        } catch (Exception e) {
            // We are only interested documents within documentation docsets which we are
            // certain are English
            return false;
        }
    }
    
    private String getThumbnailPath(DocumentationDocument doc, String rawThumbnail) {
        DocLink link = doc.resolveRelativeLink(rawThumbnail, "");
        if (link != null) {
            // Cross-product links keep their path as is. In-product links are built as a URL
            // string against the docset's help location with an empty root. Any other location, or
            // an unresolved link, gives null.
            switch (link.getLocation()) {
                case CROSS_PRODUCT:
                    return link.getPath();
                case IN_PRODUCT:
                    HelpLocation helpLocation = doc.getDocSetItem().getHelpLocation();
                    HelpPathBuilder<String> builder = new UrlStringHelpPathBuilder();
                    return helpLocation.buildHelpPath("", builder, link.getPath());
            }
        }
        return null;
    }

    protected abstract Collection<InformationType> determineInfoTypes(MicrodataItem topLevelItem,
                                                                      DocumentationDocument doc);

    private List<ResultCategory> getBreadCrumbs(String docPath, MicrodataItem item) {
        // Breadcrumb URLs are resolved relative to the directories of the page's own path; a null
        // path gives no directories.
        String[] docDirs = docPath == null ? new String[0] : IndexUtils.getDirectoriesForFilePath(docPath);

        List<MicrodataItem> breadcrumbItems = item.getItemProperties().get("breadcrumb");
        if (breadcrumbItems != null) {
            ResultCategory current = null;
            List<String> labels = new ArrayList<String>();
            for (MicrodataItem breadcrumb : breadcrumbItems) {
                String title = getStringProperty(breadcrumb, "title");
                String url = getStringProperty(breadcrumb, "url");
                url = IndexUtils.resolveRelativePath(url, docDirs);

                // Only breadcrumbs with a title that IndexUtils admits extend the chain. Labels
                // accumulate, so each id reflects the whole label path. For example, crumbs Home
                // then Plots get ids for [Home] and [Home, Plots], and the returned list holds
                // only the Plots category, which is built on top of the Home one.
                if(title != null && !title.trim().isEmpty() && IndexUtils.includeLinkInBreadCrumb(url)) {
                    labels.add(title);
                    String id = CategoryNode.getCategoryId(labels);
                    current = new ResultCategory(current, title, url, id);
                }
            }
            if (current != null) {
                LinkedList<ResultCategory> breadCrumbs = new LinkedList<ResultCategory>();
                breadCrumbs.add(current);
                return breadCrumbs;
            }
        }
        // Null when there are no breadcrumb items or none of them qualified.
        return null;
    }

    static String getStringProperty(MicrodataItem item, String property) {
        List<String> values = item.getStringProperties().get(property);
        return convertListToString(values);
    }

    private static String convertListToString(List<String> values) {
        if (values != null) {
            StringBuilder stringValue = new StringBuilder();
            for (String value : values) {
                // Each value is prefixed with a newline and the leading newline is then dropped,
                // so [a, b] becomes a, newline, b. An empty list gives the empty string and a null
                // list gives null.
                stringValue.append('\n').append(value);
            }
            if (stringValue.length() > 0) {
                stringValue.deleteCharAt(0);
            }
            return stringValue.toString();
        }

        return null;
    }

    private List<DocLink> getSeeAlsoLinks(MicrodataItem item, DocumentationDocument doc) {
        List<DocLink> links = new LinkedList<DocLink>();
        List<MicrodataItem> seeAlsoItems = item.getItemProperties().get("seealso");
        if (seeAlsoItems != null) {
            for (MicrodataItem seeAlsoItem : seeAlsoItems) {
                String url = getStringProperty(seeAlsoItem, "url");
                String name = getStringProperty(seeAlsoItem, "name");
                // Entries that lack a url or a name, or whose link doesn't resolve, are skipped.
                if (url != null && name != null) {
                    DocLink resolvedUrl = doc.resolveRelativeLink(url, name);
                    if (resolvedUrl != null) {
                        links.add(resolvedUrl);
                    }
                }
            }
        }
        return links;
    }

    private List<Example> getExamples(MicrodataItem item, DocumentationDocument doc) {
        List<Example> examples = new LinkedList<Example>();
        List<MicrodataItem> exampleItems = item.getItemProperties().get("example");
        String pageType = getStringProperty(item, "pagetype");
        String refEntity = getStringProperty(item, "refentity");
        List<String> typeStrings = item.getStringProperties().get("infotype");
        if (exampleItems != null) {
            for (MicrodataItem exampleItem : exampleItems) {
                String exampleId = getStringProperty(exampleItem, "exampleid");
                String exampleTitle = getStringProperty(exampleItem, "exampletitle");
                // Items without an exampleid are skipped. The type is FEATURED on a
                // featured-example page, else REF when the page has a refentity, else EM.
                if (exampleId != null) {
                    if (isFeaturedExample(doc.getRelativePath(), typeStrings, pageType)) {
                        examples.add(new Example(Example.ExampleType.FEATURED, exampleId, exampleTitle,
                                                 doc.getRelativePath()));
                    } else if (refEntity != null) {
                        examples.add(new Example(Example.ExampleType.REF, exampleId, exampleTitle,
                                                 doc.getRelativePath()));
                    } else {
                        examples.add(new Example(Example.ExampleType.EM, exampleId, exampleTitle,
                                                 doc.getRelativePath()));
                    }
                }
            }
        }
        return examples;
    }

    protected static boolean isFeaturedExample(String relPath, List<String> infoTypeStrings, String pageType) {
        // True only for pagetype fe on a page whose path starts with examples/, optionally after a
        // slash, or whose raw infotype list has an entry exactly equal to ug. A combined value
        // such as "ug ex" does not match.
        return isFeaturedExamplePageType(pageType) &&
                (relPath.matches("^/?examples/.*") || isFeaturedExampleInfoType(infoTypeStrings));
    }

    private static boolean isFeaturedExamplePageType(String pageType) {
        return pageType != null && pageType.equals("fe");
    }

    private static boolean isFeaturedExampleInfoType(List<String> infoTypeStrings) {
        return infoTypeStrings != null && infoTypeStrings.contains("ug");
    }

    private static List<String> fixWhitespace(List<String> values) {
        List<String> fixed = new LinkedList<String>();
        for (String value : values) {
            // Null entries stay null, so each output position matches its input.
            String fixedValue = value == null ? null : fixWhitespace(value);
            fixed.add(fixedValue);
        }

        return fixed;
    }

    private static String fixWhitespace(String value) {
        return value.replaceAll("\\s+", " ");
    }

    protected final ContentFormat getContentFormat() {
        return fContentFormat;
    }
}
