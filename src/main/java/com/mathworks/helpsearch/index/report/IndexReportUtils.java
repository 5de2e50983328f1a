/*
 * Renders a page's indexing data as report parts: raw microdata items, the parsed
 * DocumentationDocument, and the field values of an index document. Microdata items are rendered
 * recursively, each becoming a header followed by a table whose rows are its string properties and
 * its child items, with the children expanded the same way. The document table always has rows for
 * title, summary, description, information types, required products, breadcrumbs and body. Rows
 * for reference entities, syntax lines and see-also links appear only when those lists are
 * non-null and non-empty.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class IndexReportUtils {

    /**
     * Concatenates the parts of each top-level item in input order, so the report follows the
     * order of the items collection.
     */
    static List<ReportPart> createMicrodataReportParts(final Collection<MicrodataItem> items) {
        final List<ReportPart> parts = new LinkedList<ReportPart>();
        for (MicrodataItem item : items) {
            parts.addAll(createPartsForItem(item));
        }

        return parts;
    }

    private static Collection<ReportPart> createPartsForItem(final MicrodataItem item) {
        final Collection<ReportPart> parts = new LinkedList<ReportPart>();
        // Level 4 header, with the item type as its only label, marking where each item's table
        // begins.
        parts.add(new HeaderReportPart("Item type: " + item.getItemType(), 4));

        final TableReportPart table = new TableReportPart();
        for (Map.Entry<String, List<String>> stringProperty : item.getStringProperties().entrySet()) {
            final String propertyName = stringProperty.getKey();
            final List<String> values = stringProperty.getValue();
            // A single value is shown as plain text, and any other count, including zero, as a
            // vertical list.
            final ReportPart valuesPart = values.size() == 1 ? new StringReportPart(values.get(0))
                    : ListReportPart.fromStrings(values, ListReportPart.Direction.VERTICAL);
            table.addPart(propertyName, valuesPart);
        }

        for (Map.Entry<String, List<MicrodataItem>> itemProperty : item.getItemProperties().entrySet()) {
            final String propertyName = itemProperty.getKey();
            final List<MicrodataItem> childItems = itemProperty.getValue();

            final List<ReportPart> childParts = new LinkedList<ReportPart>();
            // Recursion depth follows the nesting of the microdata, and each child contributes its
            // own header and table inside the parent's row.
            for (MicrodataItem childItem : childItems) {
                childParts.addAll(createPartsForItem(childItem));
            }

            table.addPart(propertyName,
                    new ListReportPart(childParts, ListReportPart.Direction.VERTICAL));
        }

        parts.add(table);

        return parts;
    }

    static ReportPart createDocumentationDocumentReportPart(final DocumentationDocument document) {
        final TableReportPart table = new TableReportPart();

        table.addStringPart("Title", document.getTitle());
        table.addStringPart("Summary", document.getPageSummary());
        table.addStringPart("Description", document.getDescription());
        table.addStringPart("Information Type", document.getTypes().toString());
        table.addStringPart("Required Products", document.getRequiredProdsString());

        final List<ReportPart> breadCrumbParts = new LinkedList<ReportPart>();
        // Each breadcrumb becomes one horizontal trail, and the trails are stacked vertically in a
        // single row.
        for (ResultCategory breadcrumb : document.getBreadCrumbs()) {
            breadCrumbParts.add(getBreadCrumbReportPart(breadcrumb));
        }
        table.addPart("Breadcrumbs", new ListReportPart(breadCrumbParts,
                ListReportPart.Direction.VERTICAL));

        final List<ReferenceData> refEntities = document.getTopLevelReferenceData();
        if (refEntities != null && !refEntities.isEmpty()) {
            final List<String> refEntityStrings = new LinkedList<String>();
            for (ReferenceData refDataItem : refEntities) {
                final ReferenceEntity entity = refDataItem.getRefEntity();
                // Top-level entries read "name : type" from the entity itself.
                refEntityStrings.add(entity.getName() + " : " + entity.getType());
            }

            table.addPart(
                    "Reference Entities",
                    ListReportPart.fromStrings(refEntityStrings,
                            ListReportPart.Direction.VERTICAL));
        }

        final List<ReferenceData> nestedReferenceItems = document.getNestedReferenceData();
        if (nestedReferenceItems != null && !nestedReferenceItems.isEmpty()) {
            final List<String> refItemStrings = new LinkedList<String>();
            for (ReferenceData refData : nestedReferenceItems) {
                // Nested entries use the record's topic and type rather than its entity, so they
                // are rendered differently from the top-level list.
                refItemStrings.add(refData.getTopic() + " : " + refData.getType());
            }

            table.addPart(
                    "Nested Reference Entities",
                    ListReportPart
                            .fromStrings(refItemStrings, ListReportPart.Direction.VERTICAL));
        }

        final List<String> syntaxLines = document.getSyntaxLines();
        if (syntaxLines != null && !syntaxLines.isEmpty()) {
            table.addPart("Syntax Lines", ListReportPart.fromStrings(syntaxLines,
                    ListReportPart.Direction.VERTICAL));
        }

        final List<DocLink> seeAlsoLinks = document.getSeeAlsoLinks();
        if (seeAlsoLinks != null && !seeAlsoLinks.isEmpty()) {
            final List<String> seeAlsoStrings = new LinkedList<String>();
            for (DocLink seeAlsoLink : seeAlsoLinks) {
                // Formatted as "label (path) (location)" so all three link attributes fit in one
                // line.
                seeAlsoStrings.add(seeAlsoLink.getLabel() + " (" + seeAlsoLink.getPath() + ") ("
                        + seeAlsoLink.getLocation() + ")");
            }
            table.addPart("See Also Links", ListReportPart.fromStrings(seeAlsoStrings,
                    ListReportPart.Direction.VERTICAL));
        }

        // The body comes last, presumably since it is the longest row.
        table.addStringPart("Body", document.getBody());

        return table;
    }

    private static ReportPart getBreadCrumbReportPart(final ResultCategory category) {
        // Each node renders as "label (relativePath)", root first, so the trail reads from the top
        // of the hierarchy down to the page.
        final List<ResultCategory> nodes = category.getNodesRootFirst();
        final List<String> breadCrumbStrings = new LinkedList<String>();
        for (ResultCategory node : nodes) {
            breadCrumbStrings.add(node.getLabel() + " (" + node.getRelativePath() + ")");
        }

        return ListReportPart.fromStrings(breadCrumbStrings, ListReportPart.Direction.HORIZONTAL);
    }

    static ReportPart createIndexDocumentReportPart(
            final IndexDocument<? extends SearchField> indexDoc) {
        final TableReportPart table = new TableReportPart();
        // One row per index field, keyed by field name. Row order follows the iteration order of
        // the returned map.
        final Map<? extends SearchField, String> values = indexDoc.getIndexValues();
        for (Map.Entry<? extends SearchField, String> value : values.entrySet()) {
            final String fieldName = value.getKey().getFieldName();
            final String fieldValue = value.getValue();
            table.addStringPart(fieldName, fieldValue);
        }

        return table;
    }
}
