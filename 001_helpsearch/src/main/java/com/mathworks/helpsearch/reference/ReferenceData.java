/*
 * Builds the data shown for one reference page from the fields of a documentation search result.
 * The public fromSearchResult reads the product and entity-info fields and parses the entity info
 * with ReferenceEntity.fromIndexString. It hands the first entity's type and name to the private
 * overload, which reads the path, summary, description, syntax and see-also fields. The
 * constructor copies both lists, so later changes to the caller's lists do not reach the instance.
 * The getters return read-only views of those copies.
 */
package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SeeAlsoLink;
import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReferenceData {
    private final DocProduct fProduct;
    private final String fRelativePath;
    private final String fTopic;
    private final String fPurposeLine;
    private final String fDescription;
    private final RefEntityType fType;
    /**
     * Both lists are private copies and are never null. Callers only see them through unmodifiable
     * views, so the instance cannot change after construction.
     */
    private final List<String> fSyntaxLines;
    private final List<SeeAlsoLink> fSeeAlsoLinks;

    public ReferenceData(DocProduct product,
                         String topic,
                         String relativePath,
                         String purposeLine,
                         String description,
                         RefEntityType type,
                         List<String> syntaxLines,
                         List<SeeAlsoLink> seeAlsoLinks) {
        fProduct = product;
        fTopic = topic;
        fRelativePath = relativePath;
        fPurposeLine = purposeLine;
        fDescription = description;
        fType = type;

        // A null list becomes an empty one, so the getters never return null. The copy also
        // detaches the field from the fixed-size list made by Arrays.asList in fromSearchResult.
        if (syntaxLines == null) {
            syntaxLines = Collections.emptyList();
        }
        fSyntaxLines = new ArrayList<String>(syntaxLines);

        if (seeAlsoLinks == null) {
            seeAlsoLinks = Collections.emptyList();
        }
        fSeeAlsoLinks = new ArrayList<SeeAlsoLink>(seeAlsoLinks);
    }

    /**
     * <p>Constructs instances of {@link ReferenceData} based on the given
     * {@link SearchResult SearchResult}. The result is an unmodifiable collection
     * holding at most one instance, built from the first entity reference found in
     * the search result.</p>
     */
    public static Collection<ReferenceData> fromSearchResult(DocumentationSet docSet,
                                                             SearchResult result) {
        String prodName = result.getFieldValue(DocumentationSearchField.PRODUCT.getFieldName());
        DocProduct product = docSet.getProductByIndexString(prodName);

        Collection<ReferenceData> refDataItems = new LinkedList<ReferenceData>();
        String refEntityString = result.getFieldValue(DocumentationSearchField.REFPAGE_ENTITY_INFO.getFieldName());
        // Without an entity-info field, or when no line of it parses, the result is an empty
        // collection rather than null.
        if (refEntityString != null) {
            // The string is trimmed before being split into one entity per line. Only the first
            // parsed entity is used, and any further lines are ignored.
            List<ReferenceEntity> entities = ReferenceEntity.fromIndexString(refEntityString.trim());
            if ((entities != null) && !entities.isEmpty()) {
                ReferenceEntity firstEntity = entities.get(0);
                // The type is null when the type part of the index line did not resolve to a
                // RefEntityType. It is stored as null, and EntityTypeComparator sorts such items
                // last.
                RefEntityType type = firstEntity.getType();

                String topic = firstEntity.getName();

                ReferenceData item = fromSearchResult(docSet, product, type,
                        topic, result);
                refDataItems.add(item);
            }
        }

        return Collections.unmodifiableCollection(refDataItems);
    }

    private static ReferenceData fromSearchResult(DocumentationSet docSet,
                                                  DocProduct product,
                                                  RefEntityType type,
                                                  String topic,
                                                  SearchResult result) {
        // When the entity carries no name, the display title of the page becomes the topic
        // instead.
        if (topic == null) {
            topic = result.getFieldValue(DocumentationSearchField.TITLE_DISPLAY.getFieldName());
        }
        String relPath = result.getFieldValue(DocumentationSearchField.RELATIVE_PATH.getFieldName());
        String purposeLine = result.getFieldValue(DocumentationSearchField.SUMMARY.getFieldName());
        String description = result.getFieldValue(DocumentationSearchField.DESCRIPTION.getFieldName());
        String rawSyntaxLines = result.getFieldValue(DocumentationSearchField.SYNTAX_LINES.getFieldName());
        List<String> syntaxLines;
        // A missing syntax field gives no lines. Otherwise "y = f(x)\ny = f(x,n)" splits into two
        // lines, and trailing empty lines are dropped by String.split.
        if (rawSyntaxLines == null) {
            syntaxLines = Collections.emptyList();
        } else {
            syntaxLines = Arrays.asList(rawSyntaxLines.split("\\n"));
        }

        String rawSeeAlsoLines = result.getFieldValue(DocumentationSearchField.SEE_ALSO_LINK.getFieldName());
        // The see-also links are resolved against the same product that owns the page.
        List<SeeAlsoLink> seeAlsoLinks = parseSeeAlsoLinks(rawSeeAlsoLines, docSet, product);

        return new ReferenceData(product, topic, relPath,
                purposeLine, description, type,
                syntaxLines, seeAlsoLinks);
    }

    private static List<SeeAlsoLink> parseSeeAlsoLinks(String rawSeeAlsoLines,
                                                       DocumentationSet docSet,
                                                       DocProduct product) {
        // A missing field yields an empty list. Links for which SeeAlsoLink.fromProductLink
        // returns null are skipped, so the result holds only resolved links.
        if (rawSeeAlsoLines == null) {
            return Collections.emptyList();
        }

        List<SeeAlsoLink> seeAlsoLinks = new LinkedList<SeeAlsoLink>();
        List<DocLink> prodLinks = DocLink.fromIndexString(docSet, rawSeeAlsoLines);
        for (DocLink prodLink : prodLinks) {
            SeeAlsoLink seeAlsoLink = SeeAlsoLink.fromProductLink(docSet, product, prodLink);
            if (seeAlsoLink != null) {
                seeAlsoLinks.add(seeAlsoLink);
            }
        }

        return seeAlsoLinks;
    }

    public String getTopic() {
        return fTopic;
    }

    public String getPurposeLine() {
        return fPurposeLine;
    }

    public String getDescription() {
        return fDescription;
    }

    public DocProduct getProduct() {
        return fProduct;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    public RefEntityType getType() {
        return fType;
    }

    /**
     * Each call wraps the private copy, so callers can read the list but cannot add, remove or
     * replace items.
     */
    public List<String> getSyntaxLines() {
        return Collections.unmodifiableList(fSyntaxLines);
    }

    public List<SeeAlsoLink> getSeeAlsoLinks() {
        return Collections.unmodifiableList(fSeeAlsoLinks);
    }
}
