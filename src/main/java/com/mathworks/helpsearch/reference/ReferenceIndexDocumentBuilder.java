package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.categories.DocumentationCategory;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.IndexDocumentBuilder;
import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.IndexDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IndexDocumentBuilder for the Symbol Reference data type.
 *
 */
public class ReferenceIndexDocumentBuilder implements IndexDocumentBuilder<ReferenceSearchField>
{
    /**
     * One generator serves the whole builder, so entity ids keep counting up across every document
     * built by this instance.
     */
    private final UniqueIdGenerator fIdGenerator;

    /**
     * The commonly used entities each product's landing page names, by the product's index
     * string. The landing page is parsed first, so its product's reference pages find them here.
     */
    private static final Map<String, Set<ReferenceEntity>> COMMONLY_USED = new HashMap<String, Set<ReferenceEntity>>();

    /**
     * The categories of the page being built: all of them, and the listed ones.
     */
    private List<CategoryPath> fCategoryPaths = new ArrayList<CategoryPath>();
    private List<CategoryPath> fListedCategoryPaths = new ArrayList<CategoryPath>();
    private String fExtendedCapabilities = "";

    /**
     * Commonly used entities are listed at the top of their product's reference tree.
     */
    public static void addCommonlyUsedEntities(DocSetItem docSetItem, Collection<ReferenceEntity> entities)
    {
        synchronized (COMMONLY_USED)
        {
            String key = DocCenterItemResolver.toIndexString(docSetItem);
            if (!COMMONLY_USED.containsKey(key))
            {
                COMMONLY_USED.put(key, new HashSet<ReferenceEntity>());
            }
            COMMONLY_USED.get(key).addAll(entities);
        }
    }

    private static boolean isCommonlyUsed(ReferenceData refData)
    {
        synchronized (COMMONLY_USED)
        {
            Set<ReferenceEntity> entities = COMMONLY_USED.get(DocCenterItemResolver.toIndexString(refData.getDocSetItem()));
            return entities != null && entities.contains(refData.getRefEntity());
        }
    }

    private static List<CategoryPath> getCategoryPaths(List<DocumentationCategory> categories)
    {
        List<CategoryPath> paths = new ArrayList<CategoryPath>();
        for (DocumentationCategory category : categories)
        {
            paths.add(category.getCategoryPath());
        }
        return paths;
    }

    /**
     * The paths as written in the category fields; a commonly used entity is also at its product's top.
     */
    private static String toCategoryFieldString(List<CategoryPath> paths, ReferenceData refData)
    {
        List<CategoryPath> allPaths = new ArrayList<CategoryPath>(paths);
        if (isCommonlyUsed(refData))
        {
            allPaths.add(new CategoryPath(refData.getDocSetItem()));
        }
        return CategoryPath.toSearchFieldString(allPaths);
    }

    public ReferenceIndexDocumentBuilder(DocSetItem docSetItem)
    {
        String docSetString = DocCenterItemResolver.toIndexString(docSetItem);
        fIdGenerator = new UniqueIdGenerator(docSetString);
    }

    /**
     * Create a list of index documents from the given parsed documentation document.
     * This method gets the top level and nested reference data of the document
     * and adds that information to index documents.
     *
     * @param doc parsed documentation document
     * @return List of IndexDocuments with reference information stored in reference fields.
     */
    @Override
    public List <IndexDocument <? extends ReferenceSearchField>> createIndexDocuments(final DocumentationDocument doc)
    {
        final List <IndexDocument <? extends ReferenceSearchField>> indexDocs = new ArrayList<IndexDocument<? extends ReferenceSearchField>>();
        fCategoryPaths = getCategoryPaths(doc.getAllDocumentationCategories());
        fListedCategoryPaths = getCategoryPaths(doc.getListedDocumentationCategories());
        StringBuilder capabilities = new StringBuilder();
        for (ExtendedCapability capability : doc.getExtendedCapabilities().keySet())
        {
            capabilities.append(capability.getId()).append(' ');
        }
        fExtendedCapabilities = capabilities.toString().trim();

        final List<ReferenceData> topLevelRefItems = doc.getTopLevelReferenceData();
        indexDocs.addAll(createTopLevelRefDocuments(topLevelRefItems, doc.getTitle()));
        // Top-level items must be processed before nested ones, because both draw ids from the
        // same generator in sequence.
        indexDocs.addAll(createNestedRefDocuments(doc.getNestedReferenceData()));
        
        return indexDocs;
    }

    /**
     * Create a list of index documents from the given topLevelReferenceItems.
     * These should represent the "main" entity of the page and get an index on
     * page of 0 and the page title.
     * @param topLevelReferenceItems reference data objects for the top level entities.
     *
     */
    List<IndexDocument<ReferenceSearchField>> createTopLevelRefDocuments(final List<ReferenceData> topLevelReferenceItems,
                                                                                 final String pageTitle)
    {
        // All top-level items of a page share one entity id and differ only by variant. This runs
        // even when the list is empty, so every page uses up an entity id. For example, on the
        // first page, two top-level items get "X:1:0" and "X:1:1", and two nested items get
        // "X:2:0" and "X:3:0".
        fIdGenerator.nextEntity();

        final List<IndexDocument<ReferenceSearchField>> topIndexDocs = new ArrayList<IndexDocument<ReferenceSearchField>>(topLevelReferenceItems.size());
        for (final ReferenceData refDataItem : topLevelReferenceItems)
        {
            final IndexDocument<ReferenceSearchField> indexDoc = createIndexDocument(refDataItem);
            indexDoc.addFieldValue(ReferenceSearchField.INDEX_ON_PAGE, "0");
            indexDoc.addFieldValue(ReferenceSearchField.TITLE_SEARCH, pageTitle);
            indexDoc.addFieldValue(ReferenceSearchField.TITLE_DISPLAY, pageTitle);
            topIndexDocs.add(indexDoc);
        }
        return topIndexDocs;
    }

    /**
     * Create a list of index documents from the given nestedItems.
     * It is important that the nestedItems param accurately reflect the order of the
     * Entries on the page we're creating index documents for, since indexOnPage begins
     * counting at 1 for the first nested reference item.
     * @param nestedItems for a given page.
     *
     */
    List<IndexDocument<ReferenceSearchField>> createNestedRefDocuments(final List<ReferenceData> nestedItems)
    {
        final List<IndexDocument<ReferenceSearchField>> nestedIndexDocs = new ArrayList<IndexDocument<ReferenceSearchField>>(nestedItems.size());

        // Index 0 is reserved for the top-level entity, so nested items start at 1.
        int nestedIndex = 1;
        for (final ReferenceData refData : nestedItems)
        {
            // Each nested item gets its own entity id, with variant 0.
            fIdGenerator.nextEntity();
            nestedIndexDocs.add(createNestedRefDataDocument(refData, nestedIndex++));
        }

        return nestedIndexDocs;
    }

    /**
     * Create an index document with the searchable fields defined
     * in ReferenceSearchField.
     *
     * @param refData per-entry parsed data.
     * @param indexOnPage index of the referenced item on the page.
     *
     */
    IndexDocument<ReferenceSearchField> createNestedRefDataDocument(final ReferenceData refData,
                                                                                int indexOnPage)
    {
        final IndexDocument<ReferenceSearchField> indexDoc = createIndexDocument(refData);
        indexDoc.addFieldValue(ReferenceSearchField.INDEX_ON_PAGE, String.valueOf(indexOnPage));
        return indexDoc;
    }

    /**
     * Adds fields and values common to all ReferenceData objects to an index doc.
     * This includes the following ReferenceSearchField objects: PRODUCT, RELATIVE_PATH,
     * SUMMARY, DESCRIPTION, INPUT_VALUES, SYNTAX_LINES, SEE_ALSO_LINK, REFPAGE_FLAG,
     * ENTITY_INFO, ENTITY_INFO_CASE, ENTITY_NAME, ENTITY_NAME_CASE, ENTITY_TYPE,
     * ENTITY_UNIQUE_ID and ENTITY_GROUP.
     * @param refData object from a reference section.
     * @return an IndexDocument with fields set.
     */
    private IndexDocument<ReferenceSearchField> createIndexDocument(final ReferenceData refData)
    {
        final IndexDocument<ReferenceSearchField> indexDoc = new IndexDocument<ReferenceSearchField>();
        String prodFieldValue = DocCenterItemResolver.toIndexString(refData.getDocSetItem());
        indexDoc.addFieldValue(ReferenceSearchField.PRODUCT, prodFieldValue);
        indexDoc.addFieldValue(ReferenceSearchField.RELATIVE_PATH, refData.getRelativePath());

        final String purposeLine = refData.getPurposeLine();
        if (purposeLine != null)
        {
            indexDoc.addFieldValue(ReferenceSearchField.SUMMARY, purposeLine);
        }

        final String description = refData.getDescription();
        if (description != null)
        {
            indexDoc.addFieldValue(ReferenceSearchField.DESCRIPTION, description);
        }

        final String inputValues = refData.getInputValues();
        if (inputValues != null)
        {
            indexDoc.addFieldValue(ReferenceSearchField.INPUT_VALUES, inputValues);
        }

        final List<String> syntaxLines = refData.getSyntaxLines();
        // An empty list adds no field. formatSyntaxLines relies on this, because deleting the last
        // character of an empty builder throws.
        if (!syntaxLines.isEmpty())
        {
            indexDoc.addFieldValue(ReferenceSearchField.SYNTAX_LINES, formatSyntaxLines(syntaxLines));
        }

        final List<DocLink> seeAlsoLinks = refData.getSeeAlsoLinksAsDocLinks();
        if (!seeAlsoLinks.isEmpty())
        {
            indexDoc.addFieldValue(ReferenceSearchField.SEE_ALSO_LINK,
                                   formatSeeAlsoLinks(seeAlsoLinks));
        }
        indexDoc.addFieldValue(ReferenceSearchField.REFPAGE_FLAG, "1");

        final ReferenceEntity entity = refData.getRefEntity();

        // The same text is stored in both the plain and the case-sensitive field, and a request
        // searches only one of them, depending on its match-case flag.
        indexDoc.addFieldValue(ReferenceSearchField.ENTITY_INFO, entity.getFullIndexString().trim());
        indexDoc.addFieldValue(ReferenceSearchField.ENTITY_INFO_CASE, entity.getFullIndexString().trim());

        indexDoc.addFieldValue(ReferenceSearchField.ENTITY_NAME, entity.getIndexStringForEntityName().trim());
        indexDoc.addFieldValue(ReferenceSearchField.ENTITY_NAME_CASE, entity.getIndexStringForEntityName().trim());

        final RefEntityType type = entity.getType();
        if (type != null)
        {
            indexDoc.addFieldValue(ReferenceSearchField.ENTITY_TYPE, type.getIndexValue().trim());
        }

        // getId advances the variant counter, so it must be called exactly once per document.
        final ReferenceEntityUniqueId id = fIdGenerator.getId();
        indexDoc.addFieldValue(ReferenceSearchField.ENTITY_UNIQUE_ID,
                               id.getIndexString());

        indexDoc.addFieldValue(ReferenceSearchField.CATEGORY_ANCESTOR_IDS, toCategoryFieldString(fCategoryPaths, refData));
        indexDoc.addFieldValue(ReferenceSearchField.LISTED_CATEGORY_ANCESTOR_IDS, toCategoryFieldString(fListedCategoryPaths, refData));
        indexDoc.addFieldValue(ReferenceSearchField.EXTENDED_CAPABILITIES, fExtendedCapabilities);

        final ReferenceEntityGroupId refEntityGroup = refData.getGroupId();
        if (refEntityGroup != null)
        {
            // Stored as "index|name"; for example, group index 2 named "Syntax" gives "2|Syntax".
            String indexValue = String.format("%d|%s", refEntityGroup.getIndex(), refEntityGroup.getName());
            indexDoc.addFieldValue(ReferenceSearchField.ENTITY_GROUP, indexValue);
        }

        return indexDoc;
    }

    private static String formatSyntaxLines(final List <String> syntaxLines) {
        final StringBuilder builder = new StringBuilder();
        for (final String line : syntaxLines)
        {
            builder.append(line).append('\n');
        }
        //delete trailing \n
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private static String formatSeeAlsoLinks(final List<DocLink> seeAlsoLinks)
    {
        final StringBuilder sb = new StringBuilder();
        for (final DocLink docLink : seeAlsoLinks)
        {
            sb.append(docLink.toIndexString()).append('\n');
        }
        // trim drops the final newline, along with any surrounding whitespace of the first and
        // last link strings.
        return sb.toString().trim();
    }

    /**
     * Produces ids of the form docSet:entity:variant. nextEntity starts a new entity and resets
     * the variant to 0.
     */
    private static class UniqueIdGenerator {
        private final String iDocSetItem;
        private int iEntityId = 0;
        private int iVariantId = 0;

        private UniqueIdGenerator(final String docSetItem) {
            iDocSetItem = docSetItem;
        }

        public ReferenceEntityUniqueId getId()
        {
            return new ReferenceEntityUniqueId(iDocSetItem, iEntityId, iVariantId++);
        }

        public void nextEntity()
        {
            ++iEntityId;
            iVariantId = 0;
        }
    }
}
