/*
 * Turns raw search-index hits into ReferenceData objects, reading one index field per property.
 * Product and link strings are resolved against the documentation set given at construction. The
 * entity-info field is parsed first, and the adapter returns null when no typed entity can be read
 * from it. Only after that are the optional fields copied into a ReferenceData builder, each one
 * skipped when absent or empty so the builder's defaults apply. Group strings of the form
 * "index|name" are parsed by a regular expression.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of {@link SearchResultAdapter} for the {@link ReferenceData} class
 */
class ReferenceDataAdapter implements SearchResultAdapter<ReferenceData> {
    private final DocumentationSet iDocSet;

    ReferenceDataAdapter(final DocumentationSet docSet) {
        iDocSet = docSet;
    }

    /**
     * May return null, as described for fromSearchResult, so callers must handle null results.
     */
    public ReferenceData adaptResult(final SearchResult result) {
        return fromSearchResult(result);
    }

    /**
     * Create a {@link ReferenceData} object from a {@link SearchResult} object.
     * @param result The search result
     * @return The ReferenceData object
     */
    ReferenceData fromSearchResult(final SearchResult result) {
        final String refEntityString = result.getFieldValue(ReferenceSearchField.ENTITY_INFO.getFieldName());
        if (refEntityString != null) {
            // The field is trimmed before parsing, and only the first parsed entity is used; a
            // missing field, an empty list or an entity without a type all yield null.
            final List<ReferenceEntity> entities = ReferenceEntity.fromIndexString(refEntityString.trim());
            final ReferenceEntity entity = entities.isEmpty() ? null : entities.get(0);
            if (entity != null && entity.getType() != null) {
                return fromSearchResult(entity, result);
            }
        }
        return null;
    }

    private ReferenceData fromSearchResult(final ReferenceEntity refEntity, final SearchResult result) {
        final ReferenceData.Builder builder = ReferenceData.builder(refEntity);

        final String refUniqueId = result.getFieldValue(ReferenceSearchField.ENTITY_UNIQUE_ID.getFieldName());
        // A unique id is attached only when the field has text; otherwise ReferenceData reports an
        // empty id and index 0.
        if (refUniqueId != null && !refUniqueId.isEmpty()) {
            final ReferenceEntityUniqueId uniqueId = ReferenceEntityUniqueId.fromIndexString(refUniqueId);
            builder.uniqueId(uniqueId);
        }
        
        final String prodName = ReferenceBackwardsCompatibilityUtils.getReferenceSearchFieldValue(result, ReferenceSearchField.PRODUCT);
        // The resolved item is kept in a local because the category paths below are parsed
        // relative to it.
        DocSetItem docSetItem = new DocCenterItemResolver(iDocSet).getDocSetItemByIndexString(prodName);
        builder.docSetItem(docSetItem);

        final String relPath = ReferenceBackwardsCompatibilityUtils.getReferenceSearchFieldValue(result, ReferenceSearchField.RELATIVE_PATH);
        builder.relativePath(relPath);

        String purposeLine  = ReferenceBackwardsCompatibilityUtils.getReferenceSearchFieldValue(result, ReferenceSearchField.SUMMARY);
        builder.purposeLine(purposeLine);

        final String description = ReferenceBackwardsCompatibilityUtils.getReferenceSearchFieldValue(result, ReferenceSearchField.DESCRIPTION);
        builder.description(description);

        final String inputValues = result.getFieldValue(ReferenceSearchField.INPUT_VALUES.getFieldName());
        builder.inputValues(inputValues);

        String rawSyntaxLines = result.getFieldValue(ReferenceSearchField.SYNTAX_LINES.getFieldName());
        if (rawSyntaxLines != null && !rawSyntaxLines.isEmpty()) {
            // String.split drops trailing empty strings, so "y = f(x)\ny = f(x,n)\n" becomes two
            // syntax lines.
            builder.syntaxLines(Arrays.asList(rawSyntaxLines.split("\\n")));
        }

        String rawSeeAlsoLines = result.getFieldValue(ReferenceSearchField.SEE_ALSO_LINK.getFieldName());
        if (rawSeeAlsoLines != null && !rawSeeAlsoLines.isEmpty()) {
            builder.seeAlsoLinks(DocLink.fromIndexString(iDocSet, rawSeeAlsoLines));
        }


        String groupInfo = result.getFieldValue(ReferenceSearchField.ENTITY_GROUP.getFieldName());
        if (groupInfo != null && !groupInfo.isEmpty()) {
            // parseEntityGroup returns null for text that does not match, which leaves the item
            // ungrouped.
            builder.groupId(parseEntityGroup(groupInfo));
        }

        String indexOnPage = result.getFieldValue(ReferenceSearchField.INDEX_ON_PAGE.getFieldName());
        if (indexOnPage != null && !indexOnPage.isEmpty()) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which
            // escapes this method; without the field, the builder's default of 0 stays.
            builder.indexOnPage(Integer.parseInt(indexOnPage));
        }

        String categoryPaths = result.getFieldValue(ReferenceSearchField.CATEGORY_ANCESTOR_IDS.getFieldName());
        if (categoryPaths != null && !categoryPaths.isEmpty()) {
            builder.categoryPaths(CategoryPath.fromLeafItemSearchFieldString(docSetItem, categoryPaths));
        }

        String capabilityIds = result.getFieldValue(ReferenceSearchField.EXTENDED_CAPABILITIES.getFieldName());
        if (capabilityIds != null && !capabilityIds.isEmpty()) {
            // The index keeps the ids alone, so each capability comes back with an empty value.
            Map<ExtendedCapability, String> capabilities = new EnumMap<ExtendedCapability, String>(ExtendedCapability.class);
            // Ids are separated by single spaces, and ids for which fromId returns null are
            // dropped from the map.
            for (String id : capabilityIds.split(" ")) {
                ExtendedCapability capability = ExtendedCapability.fromId(id);
                if (capability != null) {
                    capabilities.put(capability, "");
                }
            }
            builder.extendedCapabilities(capabilities);
        }

        return builder.build();
    }

    /**
     * Converts a string of the format:
     *         "2|MyEntityGroup"
     * into a {@link ReferenceEntityGroupId} object where
     * name="MyEntityGroup"
     * index=2
     * @param groupInfo String
     * @return {@link ReferenceEntityGroupId}
     */
    private static ReferenceEntityGroupId parseEntityGroup(String groupInfo) {
        // Requires one or more digits, a pipe, then a non-empty name, and the greedy name group
        // takes the rest. So "2|a|b" gives index 2 and name "a|b", while "|x" or "2|" gives null.
        Pattern p = Pattern.compile("^(\\d+)\\|(.+)$");
        Matcher m = p.matcher(groupInfo);
        if (m.find()) {
            // Digits beyond int range make parseInt throw NumberFormatException.
            int index = Integer.parseInt(m.group(1));
            String name = m.group(2);
            return new ReferenceEntityGroupId(name, index);
        }
        return null;
    }

}
