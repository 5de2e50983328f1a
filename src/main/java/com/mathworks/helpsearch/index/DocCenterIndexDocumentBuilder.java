/*
 * Converts one DocumentationDocument into a search index document, copying its text, titles,
 * paths, types, product, popularity, examples and breadcrumbs into DocumentationSearchField
 * values. createIndexDocuments returns a list holding only that main document. Pages whose only
 * type is CATEGORY_PAGE also get a node id derived from their path and rewritten breadcrumbs.
 * Popularities and booster are optional: with null popularities every page scores 0, and with a
 * null booster no boosts are set.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.example.Example;
import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.ToolboxContentType;
import com.mathworks.search.IndexDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocCenterIndexDocumentBuilder implements IndexDocumentBuilder<DocumentationSearchField>
{
    /**
     * Captures the last path segment's name before ".html", ignoring any suffix:
     * "ug/plot.html#abc" gives "plot", and a path whose last segment lacks ".html" gives null.
     */
    private static final Pattern PAGE_NAME_PATTERN = Pattern.compile("([^/]+)\\.html[^/]*$");

    private final PagePopularities fPopularities;
    private final DocumentBooster fBooster;

    public DocCenterIndexDocumentBuilder(PagePopularities popularities, DocumentBooster booster)
    {
        fPopularities = popularities;
        fBooster = booster;
    }

    public List<IndexDocument<? extends DocumentationSearchField>> createIndexDocuments(DocumentationDocument doc)
    {
        int numDocs = doc.getNestedReferenceData().size() + 1;
        List<IndexDocument<? extends DocumentationSearchField>> indexDocs = new ArrayList<>(numDocs);
        indexDocs.add(createMainIndexDocument(doc));
        return indexDocs;
    }

    private IndexDocument<DocumentationSearchField> createMainIndexDocument(DocumentationDocument doc)
    {
        List<InformationType> types = doc.getTypes();

        IndexDocument<DocumentationSearchField> indexDoc = new IndexDocument<>();
        List<ResultCategory> breadCrumbs = doc.getBreadCrumbs();
        // A page counts as a category page only when CATEGORY_PAGE is its sole type; a page with
        // other types as well is indexed as a normal page.
        if (types.size() == 1 && types.contains(InformationType.CATEGORY_PAGE)) {
            String nodeId = CategoryUtils.createIdFromFilePath(doc.getRelativePath());
            indexDoc.addFieldValue(DocumentationSearchField.NODE_ID, nodeId);
            breadCrumbs = updateCategoryPageBreadCrumbs(doc, breadCrumbs, nodeId);
        }
        // For a category page these ancestor values come from the rewritten breadcrumbs, each of
        // which carries that page's node id.
        String ancestorIds = CategoryUtils.buildAncestorIdsString(breadCrumbs);
        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_ID, ancestorIds);
        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_LABEL, CategoryUtils.buildSearchIndexString(breadCrumbs));
        if (!breadCrumbs.isEmpty()) {
            // The first breadcrumb is treated as the direct parent, and its node id fills
            // PARENT_ID.
            ResultCategory parentCategory = breadCrumbs.get(0);
            if (parentCategory != null) {
                indexDoc.addFieldValue(DocumentationSearchField.PARENT_ID, parentCategory.getNodeId());
            }
        }
        indexDoc.addFieldValue(DocumentationSearchField.BODY, doc.getBody());
        indexDoc.addFieldValue(DocumentationSearchField.BODY_STEMMING, doc.getBody());
        String pageSummary = doc.getPageSummary();
        if (pageSummary != null && !pageSummary.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.SUMMARY, pageSummary);
            indexDoc.addFieldValue(DocumentationSearchField.SUMMARY_STEMMING, pageSummary);
        }
        // BODY_STORED is added only when the description is null or empty, so each document stores
        // either the description or the full body.
        String desc = doc.getDescription();
        if (desc != null && !desc.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.DESCRIPTION, desc);
        }
        else {
            indexDoc.addFieldValue(DocumentationSearchField.BODY_STORED, doc.getBody());
        }

        String requiredProds = doc.getRequiredProdsString();
        if(requiredProds != null && !requiredProds.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.REQUIRED_PRODUCTS, requiredProds);
        }
        indexDoc.addFieldValue(DocumentationSearchField.RELATIVE_PATH, doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.PAGE_NAME, getPartsFromPageName(doc.getRelativePath()));
        indexDoc.addFieldValue(DocumentationSearchField.RESULT_TYPE, getInformationTypeString(types));
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_DISPLAY, doc.getTitle());
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_SEARCH, doc.getTitle());
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_STEMMING, doc.getTitle());
        String prodFieldValue = DocCenterItemResolver.toIndexString(doc.getDocSetItem());
        indexDoc.addFieldValue(DocumentationSearchField.PRODUCT, prodFieldValue);
        // Pages missing from the popularity table get 0, as does every page when no table was
        // given; the value is indexed as a decimal string.
        int popularity = getPopularity(doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.POPULARITY, String.valueOf(popularity));
        List<Example> examples = doc.getExamples();
        if (!examples.isEmpty()) {
            // Example ids are joined with single spaces, and HAS_EXAMPLES is set to "1" only when
            // at least one example exists.
            indexDoc.addFieldValue(DocumentationSearchField.EXAMPLE_ID, getExampleIds(examples));
            indexDoc.addFieldValue(DocumentationSearchField.HAS_EXAMPLES, "1");
        }

        if (doc.getIgnoreForCategoryFacet()) {
            indexDoc.addFieldValue(DocumentationSearchField.UNFACETED_CATEGORY, "1");
        }

        ToolboxContentType toolboxContentType = doc.getToolboxContentType();
        if(toolboxContentType != null) {
            indexDoc.addFieldValue(DocumentationSearchField.TOOLBOX_CONTENT_TYPE, toolboxContentType.toString());
        }

        if (fBooster != null) {
            indexDoc.setBoost(fBooster.getDocumentBoost(doc));
            indexDoc.setFieldBoosts(fBooster.getFieldBoosts(doc));
        }

        String thumbnail = doc.getThumbnail();
        if (thumbnail != null && !thumbnail.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.THUMBNAIL, thumbnail);
        }

        return indexDoc;
    }

    /**
     * An empty list gives "" and one type gives its index string. Several types are joined with
     * newlines, skipping null or empty strings, and substring(1) drops the leading newline: types
     * with strings "a", "" and "b" give "a\nb". If every string is empty, the result is "".
     */
    private static String getInformationTypeString(List<InformationType> types)
    {
        if (types.isEmpty()) {
            return "";
        }
        else if (types.size() == 1) {
            return types.get(0).getIndexString();
        }
        else {
            StringBuilder sb = new StringBuilder();
            for (InformationType type : types) {
                String typeStr = type.getIndexString();
                if (typeStr != null && !typeStr.isEmpty()) {
                    sb.append('\n').append(type.getIndexString());
                }
            }
            return sb.length() == 0 ? "" : sb.toString().substring(1);
        }
    }

    /**
     * Returns a new list and leaves the input unchanged. Each old breadcrumb is wrapped in a
     * ResultCategory that also carries this page's title, relative path and node id. With no
     * breadcrumbs, the list holds one such entry built with a null first argument.
     */
    public static List<ResultCategory> updateCategoryPageBreadCrumbs(DocumentationDocument doc,
                                                                     List<ResultCategory> breadCrumbs,
                                                                     String nodeId)
    {
        List<ResultCategory> updatedBreadCrumbs = new ArrayList<>(breadCrumbs.size());
        if (breadCrumbs.isEmpty()) {
            ResultCategory catPageBreadCrumb = new ResultCategory(null, doc.getTitle(), doc.getRelativePath(), nodeId);
            updatedBreadCrumbs.add(catPageBreadCrumb);
        }
        else {
            for (ResultCategory breadCrumb : breadCrumbs) {
                ResultCategory newBreadCrumb = new ResultCategory(breadCrumb, doc.getTitle(), doc.getRelativePath(), nodeId);
                updatedBreadCrumbs.add(newBreadCrumb);
            }
        }
        return updatedBreadCrumbs;
    }

    private int getPopularity(String relativePath)
    {
        if (fPopularities != null && fPopularities.getPopularities().containsKey(relativePath)) {
            return fPopularities.getPopularities().get(relativePath);
        }
        else {
            return 0;
        }
    }

    private static String getPartsFromPageName(String relPath)
    {
        Matcher m = PAGE_NAME_PATTERN.matcher(relPath);
        return m.find() ? m.group(1) : null;
    }

    private static String getExampleIds(List<Example> examples)
    {
        // The trailing space is removed by trim, so ids "a" and "b" give "a b".
        StringBuilder sb = new StringBuilder();
        for (Example example : examples) {
            sb.append(example.getId()).append(' ');
        }
        return sb.toString().trim();
    }
}
