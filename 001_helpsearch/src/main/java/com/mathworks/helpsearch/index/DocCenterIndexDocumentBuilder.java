/*
 * Turns a parsed DocumentationDocument into a search-index document by copying its breadcrumbs,
 * text, path, type, title, product, popularity, syntax lines and see-also links into named fields.
 * createIndexDocument drives the work and calls populateReferenceFields, which merges the page's
 * declared reference entities with up to two inferred from its title and file name, then writes
 * them through populateRefEntityData. Popularity comes from an optional PagePopularities and
 * boosts from an optional DocumentBooster; when either is null, popularity is 0 or no boosts are
 * set. Multi-valued fields are stored as newline-joined strings with no trailing newline.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.IndexDocument;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocCenterIndexDocumentBuilder implements IndexDocumentBuilder<DocumentationSearchField>{

    /**
     * Captures the name before ".html" in the last path segment, allowing a suffix such as an
     * anchor after ".html" but no further slash; e.g. "ref/plot.html#x" gives "plot", while
     * "ref/plot.htm" has no match.
     */
    private static final Pattern PAGE_NAME_PATTERN = Pattern.compile("([^/]+)\\.html[^/]*$");

    /**
     * Info-type strings are looked up here in the order the page lists them, and the first one
     * found decides the entity type.
     */
    private static final Map<String, RefEntityType> INFO_TYPE_REFENTITY_MAP = new HashMap<String, RefEntityType>();
    static {
        INFO_TYPE_REFENTITY_MAP.put("ref/function", RefEntityType.FUNCTION);
        INFO_TYPE_REFENTITY_MAP.put("mlref/sysobj", RefEntityType.SYSTEM_OBJECT);
        INFO_TYPE_REFENTITY_MAP.put("mlref/class", RefEntityType.CLASS);
        INFO_TYPE_REFENTITY_MAP.put("mlref/function", RefEntityType.METHOD);
        INFO_TYPE_REFENTITY_MAP.put("mlref/property", RefEntityType.PROPERTY);
        INFO_TYPE_REFENTITY_MAP.put("ref/block", RefEntityType.BLOCK);
    }

    /**
     * May be null, which gives every page a popularity of 0.
     */
    private final PagePopularities fPopularities;
    /**
     * May be null, which leaves the index document's boosts unset.
     */
    private final DocumentBooster fBooster;

    public DocCenterIndexDocumentBuilder(PagePopularities popularities, DocumentBooster booster) {
        fPopularities = popularities;
        fBooster = booster;
    }

    public IndexDocument<DocumentationSearchField> createIndexDocument(DocumentationDocument doc) {
        InformationType type = doc.getType();
        IndexDocument<DocumentationSearchField> indexDoc = new IndexDocument<DocumentationSearchField>();

        List<ResultCategory> breadCrumbs = doc.getBreadCrumbs();
        String ancestorIds = CategoryUtils.buildAncestorIdsString(breadCrumbs);

        // A category page also carries its own id, both in NODE_ID and at the end of ANCESTOR_ID;
        // e.g. ancestors "a b" with node "n" become "a b n".
        if (type == InformationType.CATEGORY_PAGE) {
            String nodeId = CategoryUtils.createIdFromFilePath(doc.getProduct(), doc.getRelativePath());
            ancestorIds += " " + nodeId;
            indexDoc.addFieldValue(DocumentationSearchField.NODE_ID, nodeId);
        }

        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_ID, ancestorIds);
        indexDoc.addFieldValue(DocumentationSearchField.ANCESTOR_LABEL, CategoryUtils.buildSearchIndexString(breadCrumbs));

        // The first breadcrumb is taken as the parent; an empty list or a null first entry leaves
        // PARENT_ID unset.
        if (!breadCrumbs.isEmpty()) {
            ResultCategory parentCategory = breadCrumbs.get(0);
            if (parentCategory != null) {
                indexDoc.addFieldValue(DocumentationSearchField.PARENT_ID, parentCategory.getNodeId());
            }
        }

        // BODY is always added, while the summary and description below are skipped when null.
        indexDoc.addFieldValue(DocumentationSearchField.BODY, doc.getBody());

        if (doc.getPageSummary() != null) {
            indexDoc.addFieldValue(DocumentationSearchField.SUMMARY, doc.getPageSummary());
        }

        if (doc.getDescription() != null) {
            indexDoc.addFieldValue(DocumentationSearchField.DESCRIPTION, doc.getDescription());
        }

        indexDoc.addFieldValue(DocumentationSearchField.RELATIVE_PATH, doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.RESULT_TYPE, doc.getType().getIndexString());
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_DISPLAY, doc.getTitle());
        indexDoc.addFieldValue(DocumentationSearchField.TITLE_SEARCH, doc.getTitle());
        indexDoc.addFieldValue(DocumentationSearchField.PRODUCT, doc.getProduct().getIndexValue());

        // Pages absent from the popularity data are stored as "0".
        int popularity = getPopularity(doc.getRelativePath());
        indexDoc.addFieldValue(DocumentationSearchField.POPULARITY, String.valueOf(popularity));

        populateReferenceFields(doc, indexDoc);

        List<String> syntaxLines = doc.getSyntaxLines();
        if (!syntaxLines.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.SYNTAX_LINES, formatSyntaxLines(syntaxLines));
        }

        List<DocLink> seeAlsoLinks = doc.getSeeAlsoLinks();
        if (!seeAlsoLinks.isEmpty()) {
            indexDoc.addFieldValue(DocumentationSearchField.SEE_ALSO_LINK, formatSeeAlsoLinks(seeAlsoLinks));
        }


        // The field is written only when the flag is set; otherwise it is absent rather than "0".
        if (doc.getIgnoreForCategoryFacet()){
            indexDoc.addFieldValue(DocumentationSearchField.UNFACETED_CATEGORY, "1");
        }


        // Boosts are set only when a booster was given.
        if (fBooster != null) {
            indexDoc.setBoost(fBooster.getDocumentBoost(doc));
            indexDoc.setFieldBoosts(fBooster.getFieldBoosts(doc));
        }


        return indexDoc;
    }

    /**
     * The LinkedHashSet keeps the declared order and drops any inferred entity already present by
     * ReferenceEntity equality. When the set ends up empty, no REFPAGE field is written, not even
     * REFPAGE_FLAG.
     */
    static void populateReferenceFields(DocumentationDocument doc, IndexDocument<DocumentationSearchField> indexDoc) {
        Set<ReferenceEntity> referenceEntities = new LinkedHashSet<ReferenceEntity>(doc.getReferenceEntities());
        referenceEntities.addAll(getBackwardsCompatibleRefEntities(doc));

        if (!referenceEntities.isEmpty()) {
            populateRefEntityData(referenceEntities, indexDoc);
        }
    }

    /**
     * Reference pages yield two entities of one inferred type, one named by the title and one by
     * the file name; the type is null when nothing matches, and the file name is null when the
     * path has no ".html" segment.
     */
    private static Collection<ReferenceEntity> getBackwardsCompatibleRefEntities(DocumentationDocument doc) {
        if (doc.isReferencePage()) {
            String fromPageTitle = doc.getTitle();
            String fromPageName = getEntityNameFromPageName(doc.getRelativePath());

            RefEntityType refEntityType = inferRefEntityType(doc);

            return Arrays.asList(new ReferenceEntity(refEntityType, fromPageTitle),
                                 new ReferenceEntity(refEntityType, fromPageName));
        }
        else {
            return Collections.emptyList();
        }
    }

    private static String getEntityNameFromPageName(String relPath) {
        final Matcher m = PAGE_NAME_PATTERN.matcher(relPath);
        // Returns null when the path has no "name.html" segment.
        return (m.find()) ? m.group(1) : null;
    }

    /**
     * A known info-type string wins over doc.getType(); the fallback covers only BLOCKS, FUNCTIONS
     * and SYSTEM_OBJECTS, and any other case returns null.
     */
    private static RefEntityType inferRefEntityType(DocumentationDocument doc) {
        final List<String> infoTypeStrings = doc.getInfoTypeStrings();
        for (String typeStr : infoTypeStrings) {
            if (INFO_TYPE_REFENTITY_MAP.containsKey(typeStr)) {
                return INFO_TYPE_REFENTITY_MAP.get(typeStr);
            }
        }

        // still no mapping type found, so use doc.getType() as the last resort

        InformationType type = doc.getType();

        // The null check is needed because a switch on a null enum throws NullPointerException.
        if (type != null) {
            switch (type) {
            case BLOCKS :
                return RefEntityType.BLOCK;

            case FUNCTIONS :
                return RefEntityType.FUNCTION;

            case SYSTEM_OBJECTS :
                return RefEntityType.SYSTEM_OBJECT;
            }
        }

        return null;
    }

    /**
     * Each entity adds one line to the info string and one to the name string, in set order, and
     * trim drops the final newline.
     */
    private static void populateRefEntityData(Collection<ReferenceEntity> referenceEntities, IndexDocument<DocumentationSearchField> indexDoc) {
        final StringBuilder refEntityString = new StringBuilder(); // accumulate entity strings
        final StringBuilder refEntityNamesString = new StringBuilder(); // accumulate string of entity names
        // EnumSet drops repeated types and iterates in the enum's declaration order, not in entity
        // order.
        final Collection<RefEntityType> uniqueTypes = EnumSet.noneOf(RefEntityType.class); // track unique entity types

        for (ReferenceEntity entity : referenceEntities) {
            refEntityString.append(entity.getFullIndexString()).append('\n');
            refEntityNamesString.append(entity.getIndexStringForEntityName()).append('\n');

            final RefEntityType type = entity.getType();
            // Entities with a null type still contribute info and name lines but no type line; if
            // every type is null the types field is an empty string.
            if (type != null) {
                uniqueTypes.add(type);
            }
        }

        // Reaching this method means at least one entity exists, so the flag is always "1" here.
        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_FLAG, "1");

        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY_INFO, refEntityString.toString().trim());
        // The same text goes into the plain and the case-named field; only the field differs.
        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY_INFO_CASE, refEntityString.toString().trim());

        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY_NAME, refEntityNamesString.toString().trim());
        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY_NAME_CASE, refEntityNamesString.toString().trim());

        final StringBuilder typesStr = new StringBuilder();
        for (RefEntityType uniqueType : uniqueTypes) {
            typesStr.append(uniqueType.getIndexValue()).append('\n');
        }
        indexDoc.addFieldValue(DocumentationSearchField.REFPAGE_ENTITY_TYPE, typesStr.toString().trim());
    }

    private int getPopularity(String relativePath) {
        if ((fPopularities != null) && (fPopularities.getPopularities().containsKey(relativePath))) {
            return fPopularities.getPopularities().get(relativePath);
        }
        else {
            return 0;
        }
    }

    /**
     * The list must be non-empty, as createIndexDocument checks, because deleteCharAt(-1) would
     * throw on an empty builder. Only the final newline is removed, so ["a = f(x)", "f(x, y)"]
     * gives "a = f(x)\nf(x, y)" with inner spacing kept.
     */
    private static String formatSyntaxLines(List<String> syntaxLines) {
        final StringBuilder builder = new StringBuilder();
        for (String line : syntaxLines) {
            builder.append(line).append('\n');
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Writes one DocLink.toIndexString per line, the form that DocLink.fromIndexString splits on
     * "\n" to read back; trim also strips outer whitespace.
     */
    private static String formatSeeAlsoLinks(List<DocLink> seeAlsoLinks) {
        final StringBuilder builder = new StringBuilder();
        for (DocLink link : seeAlsoLinks) {
            builder.append(link.toIndexString()).append('\n');
        }
        return builder.toString().trim();
    }
}
