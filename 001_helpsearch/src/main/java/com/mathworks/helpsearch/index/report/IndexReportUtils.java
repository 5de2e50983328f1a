/*
 * Turns the data gathered for one indexed page into report parts. Microdata items, the parsed
 * documentation document and the index document's field values each become a table or a list of
 * parts. Microdata is handled recursively: each child item's parts are nested inside a vertical
 * list in its parent's table. The methods share no state, and each call builds new lists and
 * tables and returns them.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.report.ListReportPart.Direction;
import com.mathworks.helpsearch.reference.ReferenceEntity;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class IndexReportUtils {
    /**
     * Joins the parts of every top-level item into one list, in the collection's iteration order.
     * An empty collection gives an empty list.
     */
    static List<ReportPart> createMicrodataReportParts(final Collection<MicrodataItem> items) {
        final List<ReportPart> parts = new LinkedList<ReportPart>();
        for (MicrodataItem item : items) {
            parts.addAll(createPartsForItem(item));
        }
        return parts;
    }

    /**
     * Returns two parts per item: a level-4 header naming the item type, then one table. The table
     * holds the string-property rows first and the nested-item rows after them. For example,
     * properties name=[a] and tags=[x, y] give a row "name" with the text a and a row "tags" with
     * a vertical list of x and y.
     */
    private static Collection<ReportPart> createPartsForItem(final MicrodataItem item) {
        final Collection<ReportPart> parts = new LinkedList<ReportPart>();
        parts.add(new HeaderReportPart("Item type: " + item.getItemType(), 4));

        final TableReportPart table = new TableReportPart();
        for (Map.Entry<String, List<String>> stringProperty : item.getStringProperties().entrySet()) {
            final String propertyName = stringProperty.getKey();
            final List<String> values = stringProperty.getValue();

            final ReportPart valuesPart;
            // A single value is shown as plain text instead of a one-element list. An empty value
            // list takes the else branch and becomes an empty list part.
            if (values.size() == 1) {
                valuesPart = new StringReportPart(values.get(0));
            } else {
                valuesPart = ListReportPart.fromStrings(values, Direction.VERTICAL);
            }

            table.addPart(propertyName, valuesPart);
        }
        for (Map.Entry<String, List<MicrodataItem>> itemProperty : item.getItemProperties().entrySet()) {
            final String propertyName = itemProperty.getKey();
            final List<MicrodataItem> childItems = itemProperty.getValue();
            final List<ReportPart> childParts = new LinkedList<ReportPart>();
            // Recursion: each child item adds its own header and table, so a row for n children
            // holds 2n parts. The depth follows the nesting of the microdata.
            for (MicrodataItem childItem : childItems) {
                childParts.addAll(createPartsForItem(childItem));
            }

            final ReportPart itemPart = new ListReportPart(childParts, Direction.VERTICAL);
            table.addPart(propertyName, itemPart);
        }
        parts.add(table);

        return parts;
    }

    /**
     * Rows are added in a fixed sequence: the four text rows, then breadcrumbs, then up to three
     * optional rows, then the H1 and H2 rows, thumbnail and body.
     */
    static ReportPart createDocumentationDocumentReportPart(final DocumentationDocument document) {
        final TableReportPart table = new TableReportPart();
        table.addStringPart("Title", document.getTitle());
        table.addStringPart("Summary", document.getPageSummary());
        table.addStringPart("Description", document.getDescription());
        // The document must have a type, because getType() is called without a null check.
        table.addStringPart("Information Type", document.getType().toString());

        final List<ReportPart> breadCrumbParts = new LinkedList<ReportPart>();
        for (ResultCategory breadcrumb : document.getBreadCrumbs()) {
            breadCrumbParts.add(getBreadCrumbReportPart(breadcrumb));
        }
        // The Breadcrumbs row is added even when the document has no breadcrumbs. Each breadcrumb
        // path becomes one horizontal list, and the paths are stacked vertically.
        table.addPart("Breadcrumbs", new ListReportPart(breadCrumbParts, Direction.VERTICAL));

        final List<ReferenceEntity> refEntities = document.getReferenceEntities();
        // This row and the next two are added only when their list is non-null and non-empty. The
        // H1 and H2 rows, by contrast, are always added.
        if (refEntities != null && !refEntities.isEmpty()) {
            final List<String> refEntityStrings = new LinkedList<String>();
            for (ReferenceEntity entity : refEntities) {
                refEntityStrings.add(entity.getName() + " : " + entity.getType());
            }
            table.addPart("Reference Entities", ListReportPart.fromStrings(refEntityStrings, Direction.VERTICAL));
        }
        final List<String> syntaxLines = document.getSyntaxLines();
        if (syntaxLines != null && !syntaxLines.isEmpty()) {
            table.addPart("Syntax Lines", ListReportPart.fromStrings(syntaxLines, Direction.VERTICAL));
        }
        final List<DocLink> seeAlsoLinks = document.getSeeAlsoLinks();
        if (seeAlsoLinks != null && !seeAlsoLinks.isEmpty()) {
            final List<String> seeAlsoStrings = new LinkedList<String>();
            for (DocLink seeAlsoLink : seeAlsoLinks) {
                // Each link is rendered as "label (path) (location)". For example, label plot,
                // path ref/plot.html and location L give "plot (ref/plot.html) (L)".
                seeAlsoStrings.add(seeAlsoLink.getLabel() + " (" + seeAlsoLink.getPath() + ") ("
                                   + seeAlsoLink.getLocation() + ")");
            }
            table.addPart("See Also Links", ListReportPart.fromStrings(seeAlsoStrings, Direction.VERTICAL));
        }
        table.addPart("H1 Tags", ListReportPart.fromStrings(document.getH1Lines(), Direction.VERTICAL));
        table.addPart("H2 Tags", ListReportPart.fromStrings(document.getH2Lines(), Direction.VERTICAL));
        table.addStringPart("Thumbnail", document.getThumbnail());
        table.addStringPart("Body", document.getBody());

        return table;
    }

    /**
     * Walks the category's chain from the root down. Each node becomes "label (relativePath)", and
     * the results are laid out side by side as one horizontal row.
     */
    private static ReportPart getBreadCrumbReportPart(final ResultCategory category) {
        final List<ResultCategory> nodes = category.getNodesRootFirst();
        final List<String> breadCrumbStrings = new LinkedList<String>();
        for (ResultCategory node : nodes) {
            breadCrumbStrings.add(node.getLabel() + " (" + node.getRelativePath() + ")");
        }
        return ListReportPart.fromStrings(breadCrumbStrings, Direction.HORIZONTAL);
    }

    /**
     * Adds one row per indexed field, named by the field's getFieldName(), in the map's iteration
     * order.
     */
    static ReportPart createIndexDocumentReportPart(final IndexDocument<? extends SearchField> indexDoc) {
        final TableReportPart table = new TableReportPart();
        final Map<? extends SearchField, String> values = indexDoc.getIndexValues();
        for (Map.Entry<? extends SearchField, String> value : values.entrySet()) {
            final String fieldName = value.getKey().getFieldName();
            final String fieldValue = value.getValue();
            table.addStringPart(fieldName, fieldValue);
        }
        return table;
    }
}
