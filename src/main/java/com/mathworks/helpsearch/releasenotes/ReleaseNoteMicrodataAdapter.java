/*
 * Turns an HTML document with embedded microdata into release notes and a release description.
 * Only the first top-level microdata item is used. Its rn_desc property gives the description, and
 * its direct rn_item children become notes with an empty category. The rn_item children of each
 * rn_category item become notes in that category. Each note's strings come from microdata
 * properties, while its title HTML and nested anchors come from the DOM element whose id equals
 * the item id, through ReleaseNoteHtmlElement. Parsing happens once in the public constructor, and
 * the getters only read the stored item.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.microdata.MicrodataParser;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * An adapter implementation that creates {@link ReleaseNote} objects from a {@code Document} that
 * contains HTML-embedded microdata.
 * 
 */
class ReleaseNoteMicrodataAdapter implements ReleaseNoteFileParser {
    private final String fRelease;
    private final DocSetItem fDocSetItem;
    private final Document fDomDoc;
    /**
     * Null when the document has no top-level microdata item; both getters then return empty
     * results.
     */
    private final MicrodataItem fTopLevelItem;

    /**
     * Create an adapter for converting HTML with embedded microdata to release notes.
     * 
     * @param release
     *            the release identifier for the release notes document.
     * @param docSetItem
     *            the doc set item for all release notes contained in this file.
     * @param document
     *            an HTML document with embedded microdata.
     */
    public ReleaseNoteMicrodataAdapter(String release, DocSetItem docSetItem, Document document) {
        this(release, docSetItem, getTopLevelItem(document), document);
    }

    /**
     * Takes an already parsed item so MicrodataParser can be skipped; a null document skips the
     * DOM lookups in toReleaseNote.
     */
    ReleaseNoteMicrodataAdapter(String release, DocSetItem docSetItem,
            MicrodataItem topLevelItem, Document document) {
        fRelease = release;
        fDocSetItem = docSetItem;
        fDomDoc = document;
        fTopLevelItem = topLevelItem;
    }

    private static MicrodataItem getTopLevelItem(Document domDoc) {
        MicrodataParser parser = new MicrodataParser(domDoc);
        parser.parseDocument();
        List<MicrodataItem> topLevelItems = parser.getTopLevelItems();
        // Any further top-level items are ignored.
        return topLevelItems.isEmpty() ? null : topLevelItems.get(0);
    }

    /**
     * Return a release description, or a blank string if this document has no description specified.
     */
    @Override
    public String getReleaseDescription() {
        // Only the first rn_desc value is returned; extra values are dropped.
        List<String> rnDescValues = fTopLevelItem == null ? null
                : fTopLevelItem.getStringProperties().get("rn_desc");
        if (rnDescValues != null && !rnDescValues.isEmpty()) {
            return rnDescValues.get(0);
        }
        return "";
    }

    /**
     * @return all {@code ReleaseNote} instances contained in this HTML document.
     */
    @Override
    public List<ReleaseNote> getReleaseNotes() {
        // Uncategorized notes come first, then each category's notes in the order the categories
        // appear, which the LinkedHashMap keeps.
        List<ReleaseNote> allNotes = new ArrayList<>();
        if (fTopLevelItem == null) {
            return allNotes;
        }

        List<MicrodataItem> uncategorizedMicrodata = getUncategorizedReleaseNotes(fTopLevelItem);
        // Uncategorized notes get a category with an empty id and an empty name.
        List<ReleaseNote> uncategorizedNotes = toReleaseNotes(new ReleaseNoteCategory("",""), uncategorizedMicrodata,fDomDoc);
        allNotes.addAll(uncategorizedNotes);
        
        Map<ReleaseNoteCategory, List<MicrodataItem>> categorizedMicrodata = getCategorizedReleaseNotes(
                fTopLevelItem);
        for (Map.Entry<ReleaseNoteCategory, List<MicrodataItem>> category : categorizedMicrodata
                .entrySet()) {
            List<ReleaseNote> categoryNotes = toReleaseNotes(category.getKey(), category.getValue(),
                    fDomDoc);
            allNotes.addAll(categoryNotes);
        }

        return allNotes;
    }

    private static Map<ReleaseNoteCategory, List<MicrodataItem>> getCategorizedReleaseNotes(
            MicrodataItem topLevelItem) {
        Map<ReleaseNoteCategory, List<MicrodataItem>> categorized = new LinkedHashMap<>();

        Map<String, List<MicrodataItem>> itemProps = topLevelItem.getItemProperties();
        if (itemProps.containsKey("rn_category")) {
            List<MicrodataItem> categoryItems = itemProps.get("rn_category");
            for (MicrodataItem categoryItem : categoryItems) {
                ReleaseNoteCategory category = getCategory(categoryItem);
                List<MicrodataItem> items = categoryItem.getItemProperties().get("rn_item");
                // A category with no rn_item children is left out of the map, so it produces no
                // notes.
                if (items != null && !items.isEmpty()) {
                    categorized.put(category, items);
                }
            }
        }

        return categorized;
    }

    private static ReleaseNoteCategory getCategory(MicrodataItem categoryItem) {
        Map<String, List<String>> stringProps = categoryItem.getStringProperties();
        String name = getFirstStringValue(stringProps, "name");
        // When cat_id is absent or empty the name doubles as the id, so name Graphics with no
        // cat_id gives category (Graphics, Graphics); ReleaseNoteResultAdapter applies the same
        // fallback when reading results back.
        String id = getFirstStringValue(stringProps, "cat_id");
        if (id == null || id.isEmpty())
        {
            id = name;
        }
        return new ReleaseNoteCategory(id, name);
    }

    private static String getFirstStringValue(Map<String, List<String>> stringProps, String propName) {
        // A null map or a missing property gives an empty string.
        if (stringProps!= null && stringProps.containsKey(propName)) {
            List<String> values = stringProps.get(propName);
            return getFirstString(values);
        }
        return "";
    }

    private static List<MicrodataItem> getUncategorizedReleaseNotes(MicrodataItem topLevelItem) {
        Map<String, List<MicrodataItem>> itemProps = topLevelItem.getItemProperties();
        if (itemProps.containsKey("rn_item")) {
            return itemProps.get("rn_item");
        }
        return Collections.emptyList();
    }

    /**
     * One note per microdata item, kept in item order.
     */
    private List<ReleaseNote> toReleaseNotes(final ReleaseNoteCategory category,
            List<MicrodataItem> microdataItems, final Document document) {
        List<ReleaseNote> releaseNotes = new ArrayList<ReleaseNote>();
        for (MicrodataItem item : microdataItems) {
            ReleaseNote releaseNote = toReleaseNote(category, item, document);
            releaseNotes.add(releaseNote);
        }
        return releaseNotes;
    }

    private ReleaseNote toReleaseNote(ReleaseNoteCategory category, MicrodataItem microdataItem,
            Document document) {
        String id = microdataItem.getItemId();

        Map<String, List<String>> stringProps = microdataItem.getStringProperties();

        String featureString = getFirstString(stringProps.get("rn_feature"));
        // Only true or yes, in any letter case, count as set; 1, an empty value or a missing
        // property read as false.
        boolean feature = getBooleanValue(featureString);

        String compatString = getFirstString(stringProps.get("rn_compat"));
        boolean compat = getBooleanValue(compatString);

        // Runs of whitespace, including newlines from the HTML source, collapse to single spaces,
        // so a title split across lines becomes one line.
        String titleText = toSingleString(stringProps.get("rn_title")).replaceAll("\\s+", " ");
        String content = toSingleString(stringProps.get("content"));

        String titleHtml = titleText;
        Collection<String> anchors = Collections.emptyList();
        // Without a document the plain title doubles as the title HTML and no anchors are added.
        if (document != null) {
            // The element is found by the microdata item id, and its inner HTML replaces the plain
            // title unless that HTML is blank.
            ReleaseNoteHtmlElement htmlElt = new ReleaseNoteHtmlElement(document.getElementById(id));
            titleHtml = htmlElt.getTitleHtml(titleText);
            anchors = htmlElt.getAnchorsWithinReleaseNote();
        }
        
        ReleaseNote rn = new ReleaseNote(fDocSetItem, id, titleText, titleHtml, content, fRelease,
                category, feature, compat);
        // Anchors found inside the note go into the index ID field after the note's own id.
        rn.addNestedAnchors(anchors);
        return rn;
    }

    private static boolean getBooleanValue(String stringValue) {
        return (stringValue != null && (stringValue.equalsIgnoreCase("true") || stringValue
                .equalsIgnoreCase("yes")));
    }

    private static String getFirstString(List<String> microdataValues) {
        if (microdataValues != null && !microdataValues.isEmpty()) {
            return microdataValues.get(0);
        }
        return "";
    }

    /**
     * A single value is returned untouched; several are joined with newlines and the result is
     * trimmed, so [" a", "b "] gives "a\nb".
     */
    private static String toSingleString(List<String> microdataValues) {
        if (microdataValues != null && !microdataValues.isEmpty()) {
            if (microdataValues.size() == 1) {
                return microdataValues.get(0);
            }
            StringBuilder sb = new StringBuilder();
            for (String value : microdataValues) {
                sb.append(value).append('\n');
            }
            return sb.toString().trim();
        }
        return "";
    }
}
