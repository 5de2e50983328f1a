/*
 * Copies the properties of a parsed microdata item onto a DocumentationDocument. populateDocument
 * reads named string properties and skips absent or blank ones, so the existing document fields
 * stay as they were. It collapses whitespace in the summary, description and syntax, and picks the
 * info type by the content format given at construction. It then builds a breadcrumb chain from
 * nested breadcrumb items and resolves reference entities, see-also links and a thumbnail through
 * the document itself. The document's relative path and product are read during the call, so they
 * need to be set on it beforehand.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexUtils;
import com.mathworks.helpsearch.index.classic.TocTypeMap;
import com.mathworks.helpsearch.index.doccenter.InfoTypeMap;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MicrodataDocumentBuilder {

    /**
     * Selects the info-type rules: doc center pages map their infotype strings, classic pages map
     * their pagetype, and any other format leaves the type unset.
     */
    private final ContentFormat fFormat;
    
    public MicrodataDocumentBuilder(ContentFormat format) {
        fFormat = format;
    }
    
    /**
     * Title and body are stored exactly as read, while purpose and description have every
     * whitespace run collapsed to one space; a multi-valued property arrives here already joined
     * with newlines.
     */
    public void populateDocument(DocumentationDocument doc, MicrodataItem item) {
        String title = getStringProperty(item, "title");
        if (title != null && title.trim().length() > 0) {
            doc.setTitle(title);
        }
        
        String purpose = getStringProperty(item, "purpose");
        if (purpose != null && purpose.trim().length() > 0) {
            doc.setPageSummary(fixWhitespace(purpose));
        }
        
        String description = getStringProperty(item, "description");
        if (description != null && description.trim().length() > 0) {
            doc.setDescription(fixWhitespace(description));
        }
        
        // Syntax is read as the raw list rather than joined, so each syntax line stays a separate
        // entry; null entries are kept as null.
        List<String> syntaxLines = item.getStringProperties().get("syntax");
        if (syntaxLines != null && !syntaxLines.isEmpty()) {
            doc.addSyntaxLines(fixWhitespace(syntaxLines));
        }
        
        String content = getStringProperty(item, "content");
        if (content != null && content.trim().length() > 0) {
            doc.setBody(content);
        }
        
        determineInfoType(item, doc);
        
        List<ResultCategory> breadCrumbs = getBreadCrumbs(doc.getProduct(), doc.getRelativePath(), item);
        if (breadCrumbs != null && !breadCrumbs.isEmpty()) {
            doc.setBreadCrumbs(breadCrumbs);
        }
        
        // A present refentity property whose values all fail to parse still yields an empty list,
        // which is added; only an absent property yields null.
        List<ReferenceEntity> refEntities = getReferenceEntities(item);
        if (refEntities != null) {
            doc.addReferenceEntities(refEntities);
        }
        
        List<DocLink> seeAlsoLinks = getSeeAlsoLinks(item, doc);
        if (seeAlsoLinks != null) {
            doc.addSeeAlsoLinks(seeAlsoLinks);
        }
        
        // The thumbnail is not checked for blankness; it is resolved with an empty link name and
        // only the resolved path is kept, so an unresolvable URL leaves the thumbnail unset.
        String thumbnail = getStringProperty(item, "thumbnailUrl");
        if (thumbnail != null) {
            DocLink link = doc.resolveRelativeLink(thumbnail, "");
            if (link != null) {
                doc.setThumbnail(link.getPath());
            }
        }
    }
    
    private void determineInfoType(MicrodataItem item, DocumentationDocument doc) {
        switch (fFormat) {
            case DOC_CENTER_DOC:
                determineDocCenterInfoType(item, doc);
                break;
            case CLASSIC_DOC:
                doc.setType(determineClassicDocInfoType(item));
                break;
        }
    }
    
    /**
     * The featured-example test runs before the null check on infotype, so a page with pagetype
     * "fe" under examples/index.html becomes an example even with no infotype property.
     */
    private static void determineDocCenterInfoType(MicrodataItem item, DocumentationDocument doc) {
        List<String> typeStrings = item.getStringProperties().get("infotype");
        String pageType = getStringProperty(item, "pagetype");
        
        if (isFeaturedExample(doc.getRelativePath(), typeStrings, pageType)) {
            // featured examples are indexed as examples and left out of the category facet
            doc.setIgnoreForCategoryFacet(true);
            doc.setType(InformationType.EXAMPLES_HOWTO);
            return;
        }
        
        if (typeStrings == null) {
            return;
        }
        
        // infotype is a list of strings, but each string can contain multiple infotypes
        // delimited by spaces
        typeStrings = expandSpaceDelimitedTypes(typeStrings);
        doc.setInfoTypeStrings(typeStrings);
        
        InformationType infoType = InfoTypeMap.mapInfoType(typeStrings);
        doc.setType(infoType);
    }
    
    /**
     * A page is featured only when pagetype is "fe" and either the path matches
     * examples/index.html (optional leading slash, any suffix such as "#top") or an infotype entry
     * equals "ug". That entry is compared before space expansion, so "ref ug" as one value does
     * not count.
     */
    private static boolean isFeaturedExample(String relPath, List<String> infoTypeStrings, String pageType) {
        return isFeaturedExamplePageType(pageType)
                && (relPath.matches("^/?examples/index.html.*$") || isFeaturedExampleInfoType(infoTypeStrings));
    }
    
    private static boolean isFeaturedExamplePageType(String pageType) {
        return pageType != null && pageType.equals("fe");
    }
    
    private static boolean isFeaturedExampleInfoType(List<String> infoTypeStrings) {
        return infoTypeStrings != null && infoTypeStrings.contains("ug");
    }
    
    private static List<String> expandSpaceDelimitedTypes(List<String> typeStrings) {
        List<String> allInfoTypes = new LinkedList<>();
        for (String typeString : typeStrings) {
            allInfoTypes.addAll(Arrays.asList(typeString.split("\\s+")));
        }
        return allInfoTypes;
    }
    
    /**
     * Classic pages ignore infotype; the pagetype string, possibly null, is passed straight to the
     * TOC type map.
     */
    private static InformationType determineClassicDocInfoType(MicrodataItem item) {
        String pageType = getStringProperty(item, "pagetype");
        return TocTypeMap.mapTocType(pageType);
    }
    
    /**
     * Each accepted crumb becomes the child of the previously accepted one, and only the deepest
     * crumb is returned, in a one-element list. Crumbs with a blank title or a URL rejected by
     * includeLinkInBreadCrumb are skipped without breaking the chain: for A, B (blank title), C,
     * C's parent is A. The result is null when there are no breadcrumb items or none are accepted.
     */
    private List<ResultCategory> getBreadCrumbs(DocProduct product, String docPath, MicrodataItem item) {
        // Relative breadcrumb URLs are resolved against the directories of the document path; a
        // null path resolves against no directories.
        String[] docDirs = docPath == null ? new String[0] : IndexUtils.getDirectoriesForFilePath(docPath);
        
        List<MicrodataItem> breadcrumbItems = item.getItemProperties().get("breadcrumb");
        if (breadcrumbItems != null) {
            ResultCategory current = null;
            for (MicrodataItem breadcrumb : breadcrumbItems) {
                String title = getStringProperty(breadcrumb, "title");
                String url = getStringProperty(breadcrumb, "url");
                url = IndexUtils.resolveRelativePath(url, docDirs);
                if (title != null && title.trim().length() > 0 && IndexUtils.includeLinkInBreadCrumb(url)) {
                    String id = CategoryUtils.createIdFromFilePath(product, url);
                    current = new ResultCategory(current, title, url, id);
                }
            }
            if (current != null) {
                LinkedList<ResultCategory> breadCrumbs = new LinkedList<ResultCategory>();
                breadCrumbs.add(current);
                return breadCrumbs;
            }
        }

        return null;
    }
    
    /**
     * Joins all values with newlines, so ["a", "b"] gives "a\nb": each value is prefixed with '\n'
     * and the leading one is deleted. A present but empty list gives "", not null; null means the
     * property is absent.
     */
    private static String getStringProperty(MicrodataItem item, String property) {
        List<String> values = item.getStringProperties().get(property);
        if (values != null) {
            StringBuilder stringValue = new StringBuilder();
            for (String value : values) {
                stringValue.append('\n').append(value);
            }
            if (stringValue.length() > 0) {
                stringValue.deleteCharAt(0);
            }
            return stringValue.toString();
        }
        return null;
    }
    
    private List<ReferenceEntity> getReferenceEntities(MicrodataItem item) {
        List<String> entities = item.getStringProperties().get("refentity");
        if (entities != null) {
            List<ReferenceEntity> entityList = new LinkedList<>();
            for (String entityStr : entities) {
                ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(entityStr);
                if (entity != null) {
                    entityList.add(entity);
                }
            }
            return entityList;
        }
        return null;
    }
    
    /**
     * Always returns a list, empty when there are no seealso items. An entry needs both url and
     * name, and empty strings pass that test; entries the document cannot resolve are dropped.
     */
    private List<DocLink> getSeeAlsoLinks(MicrodataItem item, DocumentationDocument doc) {
        List<DocLink> links = new LinkedList<>();
        List<MicrodataItem> seeAlsoItems = item.getItemProperties().get("seealso");
        if (seeAlsoItems != null) {
            for (MicrodataItem seeAlsoItem : seeAlsoItems) {
                String url = getStringProperty(seeAlsoItem, "url");
                String name = getStringProperty(seeAlsoItem, "name");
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
    
    /**
     * Null entries stay as null so the output keeps the same length and order as the input.
     */
    private static List<String> fixWhitespace(List<String> values) {
        List<String> fixed = new LinkedList<String>();
        for (String value : values) {
            String fixedValue = value == null ? null : fixWhitespace(value);
            fixed.add(fixedValue);
        }
        return fixed;
    }
    
    /**
     * Runs of spaces, tabs and newlines become one space, without trimming: "  a\n b " gives " a b
     * ".
     */
    private static String fixWhitespace(String value) {
        return value.replaceAll("\\s+", " ");
    }

}
