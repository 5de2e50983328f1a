package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.categories.DocumentationCategory;
import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.index.example.Example;
import com.mathworks.helpsearch.index.microdata.ReferenceDataParser;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetItemType;
import com.mathworks.helpsearch.product.ToolboxContentType;
import com.mathworks.helpsearch.reference.ExtendedCapability;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mutable record of one parsed page, filled in by parsers and read by boosters and index builders.
 * Identity is the doc set item plus relative path only; no parsed content takes part in equals or
 * hashCode.
 */
public class DocumentationDocument {

    /**
     * Consulted by isReferencePage only when the page has no microdata info-type strings.
     */
    private final static Set<InformationType> REF_PAGE_TYPES =
        EnumSet.of(InformationType.FUNCTIONS, InformationType.BLOCKS);

    /**
     * A link to a reference list page, such as functionlist.html or functionlist-alpha.html; the
     * group is the list-page type.
     */
    private static final Pattern LIST_PAGE_PATTERN = Pattern.compile("(?:^|/)([a-z]+)list(?:-alpha)?\\.html$");

    private final String fRelativePath;
    private final DocSetItem fDocSetItem;

    private String fTitle;
    private String fTitleTag;
    private String fBody;
    private String fPageSummary;
    private String fDescription;
    private String fRequiredProdsString;
    private final List<InformationType> fTypes = new ArrayList<InformationType>();
    private List<String> fInfoTypeStrings;
    private List<ResultCategory> fBreadCrumbs;
    /**
     * Syntax, see-also, H1 and H2 lists keep insertion order and duplicates. Outgoing links are a
     * HashSet, so duplicates collapse and order is not kept. Examples use a LinkedHashSet, which
     * drops duplicates but keeps order.
     */
    private final List<String> fSyntaxLines = new LinkedList<String>();
    private final Set<String> fOutgoingLinks = new HashSet<String>();
    private String fThumbnail;
    private int fPopularity = 0;
    private boolean fUnused = false;
    private boolean fMalformed = false;
    private boolean fIgnoreForCategoryFacet = false;
    private final List<DocLink> fSeeAlsoLinks = new LinkedList<DocLink>();
    private final LinkResolver fResolver;
    private final List<String> fH1Lines = new LinkedList<String>();
    private final List<String> fH2Lines = new LinkedList<String>();
    private final Set<Example> fExamples = new LinkedHashSet<Example>();
    /**
     * Keeps the first ReferenceData added per entity, in insertion order, for
     * getTopLevelReferenceData.
     */
    private final Map<ReferenceEntity,ReferenceData> fTopLevelRefEntities =
        new LinkedHashMap<ReferenceEntity,ReferenceData>();
    private final List<ReferenceData> fNestedRefData = new LinkedList<ReferenceData>();
    private ToolboxContentType fToolboxContentType;
    /**
     * The categories from the page's JSON-LD.
     */
    private final List<DocumentationCategory> fListedCategories = new ArrayList<DocumentationCategory>();
    private final List<DocumentationCategory> fUnlistedCategories = new ArrayList<DocumentationCategory>();
    private final List<ExamplePage> fExamplePages = new ArrayList<ExamplePage>();
    private final Map<ExtendedCapability, String> fExtendedCapabilities =
        new EnumMap<ExtendedCapability, String>(ExtendedCapability.class);

    /**
     *  Factory method for {@link DocumentationDocument}s that provides a
     *  {@link ProductLinkResolver}, to be used after the parsing is complete.
     *
     * @param copyDocRoot
     *            The copy doc root to resolve the doc set install directory.
     * @param docSetItem
     *            The {@link DocSetItem} to resolve
     *            {@link GlobalProductLink}s.
     * @param relPath
     *            The relative path for the current document
     *
     * @return the document
     */
    public static DocumentationDocument createDocumentationDocument(File copyDocRoot,
                                                                   DocSetItem docSetItem,
                                                                   String relPath) {
        // The constructor also accepts a null resolver, in which case resolveRelativeLink returns
        // null.
        LinkResolver resolver = new ProductLinkResolver(copyDocRoot, docSetItem, relPath);
        return new DocumentationDocument(docSetItem, resolver, relPath);
    }

    /**
     * Initialize a documentation document with the specified related
     * {@link DocSetItem} and relative documentation path.
     *
     * @param docSetItem
     *            The DocSetItem to which this document belongs.
     * @param relPath
     *            The relative path for the current document
     */
    public DocumentationDocument(DocSetItem docSetItem, LinkResolver resolver, String relPath) {
        fDocSetItem = docSetItem;
        fRelativePath = relPath;
        fResolver = resolver;
    }

    public DocSetItem getDocSetItem() {
        return fDocSetItem;
    }

    public String getTitle() {
        return fTitle;
    }

    public void setTitle(String title) {
        fTitle = title;
    }

    public String getTitleTag() {
        return fTitleTag;
    }

    public void setTitleTag(String titleTag) {
        fTitleTag = titleTag;
    }

    public String getBody() {
        return fBody;
    }

    public void setBody(String body) {
        fBody = body;
    }

    public String getPageSummary() {
        return fPageSummary;
    }

    public void setPageSummary(String refPageSummary) {
        // Collapses each whitespace run to one space, e.g. "a\n   b" becomes "a b". A null summary
        // throws NullPointerException.
        fPageSummary = refPageSummary.replaceAll("\\s+", " ");
    }

    public String getDescription() {
        return fDescription;
    }

    public void setDescription(String description) {
        // A null description is stored as "". A description that was never set still reads as
        // null.
        fDescription = description == null ? "" : description;
    }

    public String getRequiredProdsString() {
        // Reads as "" both when unset and when set to null.
        return fRequiredProdsString == null ? "" : fRequiredProdsString;
    }

    public void setRequiredProdsString(String requiredProdsString) {
        fRequiredProdsString = requiredProdsString;
    }

    /**
     * Return a String representing the relative file path of the current
     * documentation file on disk.
     *
     * @return the file path
     */
    public String getRelativePath() {
        return fRelativePath;
    }

    /**
     * Return the mutable list of {@link InformationType}.
     * @return list
     */
    public List<InformationType> getTypes() {
        return fTypes;
    }

    /**
     * Appends the specified information types to this document's types.
     * @param types The information types to add.
     */
    public void setTypes(InformationType... types) {
        setTypes(Arrays.asList(types));
    }

    /**
     * Appends the specified information types to this document's types.
     * @param types The information types to add.
     */
    public void setTypes(Collection<InformationType> types) {
        // Repeated calls accumulate; a type added twice appears twice.
        fTypes.addAll(types);
    }

    /**
     * Returns the page information type strings as they are found in page microdata.
     * @return The page information type strings.
     */
    public List<String> getInfoTypeStrings() {
        if (fInfoTypeStrings == null) {
            return Collections.emptyList();
        } else {
            return Collections.unmodifiableList(fInfoTypeStrings);
        }
    }

    public void setInfoTypeStrings(List<String> infoTypes) {
        // Copies the list, so later changes to the caller's list are not seen. A null list throws
        // NullPointerException.
        fInfoTypeStrings = new ArrayList<String>(infoTypes);
    }

    /**
     * Return the unmodifiable list of breadcrumbs.
     * @return list
     */
    public List<ResultCategory> getBreadCrumbs() {
        if (fBreadCrumbs != null) {
            return Collections.unmodifiableList(fBreadCrumbs);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns the parsed examples.
     * @return The examples.
     */
    public List<Example> getExamples() {
        // A snapshot in insertion order; examples added later do not appear in it.
        return Collections.unmodifiableList(new ArrayList<Example>(fExamples));
    }

    /**
     * Sets the breadCrumbs for this {@link DocumentationDocument}.  This will
     * replace the current list of breadCrumbs.
     *
     * @param breadCrumbs
     *          The new list to set as the breadCrumbs.
     */
    public void setBreadCrumbs(List<ResultCategory> breadCrumbs) {
        // Copies the list. The varargs overload instead wraps the caller's array, so that array's
        // later writes show through and the list is fixed-size.
        fBreadCrumbs = new ArrayList<ResultCategory>(breadCrumbs);
    }

    /**
     * Sets the breadCrumbs for this {@link DocumentationDocument}.  This will
     * replace the current list of breadCrumbs.
     *
     * @param breadCrumbs
     *          The new array of ResultCategories to set as the breadCrumbs
     */
    public void setBreadCrumbs(ResultCategory... breadCrumbs) {
        fBreadCrumbs = Arrays.asList(breadCrumbs);
    }

    /**
     * Adds additional outgoing links to the list of links.
     *
     * @param outgoingLinks
     *            The outgoing links to add
     */
    public void addOutgoingLinks(List<String> outgoingLinks) {
        fOutgoingLinks.addAll(outgoingLinks);
    }

    /**
     * Returns the list of outgoing links.
     *
     * @return the list of outgoing links
     */
    public Collection<String> getOutgoingLinks() {
        // A read-only view that reflects links added later.
        return Collections.unmodifiableSet(fOutgoingLinks);
    }

    /**
     * Add syntax lines to the list of syntax lines on this page.
     *
     * @param syntaxLines
     *            The list of syntax lines.
     */
    public void addSyntaxLines(Collection<String> syntaxLines) {
        fSyntaxLines.addAll(syntaxLines);
    }

    /**
     * Returns the list of syntax lines.
     *
     * @return the syntax lines
     */
    public List<String> getSyntaxLines() {
        return Collections.unmodifiableList(fSyntaxLines);
    }

    /**
     * Set the path to the thumbnail image for this document
     *
     * @param thumbnail
     *            The path to the thumbnail image
     */
    public void setThumbnail(String thumbnail) {
        fThumbnail = thumbnail;
    }

    /**
     * Get the path to the thumbnail image for this document
     *
     * @return the path to the thumbnail image
     */
    public String getThumbnail() {
        return fThumbnail;
    }

    /**
     * Set the popularity score for this document
     *
     * @param popularity
     *            The popularity
     */
    public void setPopularity(int popularity) {
        fPopularity = popularity;
    }

    /**
     * Get the popularity score for this document
     *
     * @return the popularity
     */
    public int getPopularity() {
        return fPopularity;
    }

    /**
     * Sets the unused flag for this page.
     *
     * @param unused
     *            Value for the unused flag
     */
    public void setUnused(boolean unused) {
        fUnused = unused;
    }

    public boolean isUnused() {
        return fUnused;
    }

    /**
     * Sets the breadCrumbMalformed flag for this page.
     *
     * @param malformed
     *            Value for the breadcrumb malformed flag
     */
    public void setBreadCrumbMalformed(boolean malformed) {
        fMalformed = malformed;
    }

    public boolean isBreadCrumbMalformed() {
        return fMalformed;
    }

    public boolean isReferencePage() {
        // Microdata strings take precedence: any one containing "ref/" makes a reference page. A
        // non-empty list without "ref/" returns false even when the types include FUNCTIONS or
        // BLOCKS. Only with no strings does the check fall back to those types.
        if (fInfoTypeStrings != null && !fInfoTypeStrings.isEmpty()) {
            for (String infoTypeStr : fInfoTypeStrings) {
                if (infoTypeStr.contains("ref/")) {
                    return true;
                }
            }
            return false;
        } else {
            // Copies the set first because retainAll mutates it; intersecting the shared constant
            // directly would shrink it for every later caller.
            EnumSet<InformationType> refTypesCopy = EnumSet.copyOf(REF_PAGE_TYPES);
            refTypesCopy.retainAll(getTypes());
            return !refTypesCopy.isEmpty();
        }
    }

    public boolean isCategoryPage() {
        return getTypes().contains(InformationType.CATEGORY_PAGE);
    }

    public boolean isLandingPage() {
        return fRelativePath.equals(fDocSetItem.getLandingPage());
    }

    public void addListedDocumentationCategory(DocumentationCategory category) {
        fListedCategories.add(category);
    }

    public void addUnlistedDocumentationCategory(DocumentationCategory category) {
        fUnlistedCategories.add(category);
    }

    public List<DocumentationCategory> getListedDocumentationCategories() {
        return Collections.unmodifiableList(fListedCategories);
    }

    /**
     * The listed categories first, then the unlisted ones.
     */
    public List<DocumentationCategory> getAllDocumentationCategories() {
        List<DocumentationCategory> all = new ArrayList<DocumentationCategory>(fListedCategories);
        all.addAll(fUnlistedCategories);
        return all;
    }

    /**
     * The types of the reference list pages this page links to: "function" for a link to
     * functionlist.html or functionlist-alpha.html.
     */
    public Collection<String> getListPageTypes() {
        Set<String> types = new LinkedHashSet<String>();
        for (String link : fOutgoingLinks) {
            Matcher m = LIST_PAGE_PATTERN.matcher(link);
            if (m.find()) {
                types.add(m.group(1));
            }
        }
        return types;
    }

    /**
     * The path within this page's product of a link from this page, or null when it leads out of
     * the product.
     */
    public String resolveInProductRelativeLink(String url) {
        DocLink link = resolveRelativeLink(url, null);
        return link != null && link.getLocation() == DocLink.Location.IN_PRODUCT ? link.getPath() : null;
    }

    /**
     * Appends top-level reference data to the current top-level reference data
     * for the document.  Uniqueness is enforced on the ReferenceEntity level:
     * that is, duplicate ReferenceEntity instances are not allowed.
     *
     * @param refDataItems The top level reference items to append.
     */
    public void addTopLevelReferenceData(Collection<ReferenceData> refDataItems) {
        for (ReferenceData refDataItem : refDataItems) {
            // The first ReferenceData for an entity wins; later items for the same entity are
            // ignored.
            if (!fTopLevelRefEntities.containsKey(refDataItem.getRefEntity())) {
                fTopLevelRefEntities.put(refDataItem.getRefEntity(), refDataItem);
            }
        }
    }

    public void addTopLevelReferenceEntities(Collection<ReferenceEntity> entities) {
        for (ReferenceEntity entity : entities) {
            // Data is created only for entities not yet present, so data that already exists is
            // never replaced.
            if (!fTopLevelRefEntities.containsKey(entity)) {
                ReferenceData refDataItem =
                        ReferenceDataParser.createTopLevelReferenceData(this, entity);
                fTopLevelRefEntities.put(entity, refDataItem);
            }
        }
    }

    /**
     * Retrieves the reference data items corresponding to the most
     * important items described on this page.
     *
     * @return
     *     The top-level {@link ReferenceData} instances associated with
     *     this page.
     */
    public List<ReferenceData> getTopLevelReferenceData() {
        // A snapshot in insertion order.
        return Collections.unmodifiableList(
            new ArrayList<ReferenceData>(fTopLevelRefEntities.values()));
    }

    /**
     * Sets top category facet should be used.
     * @param ignore true if overall category facet should not
     *               be used on this page
     */
    public void setIgnoreForCategoryFacet(boolean ignore) {
        fIgnoreForCategoryFacet = ignore;
    }

    /**
     * Gets whether top category facet should be used.
     * @return true if overall category facet should not be used on this page
     */
    public boolean getIgnoreForCategoryFacet() {
        return fIgnoreForCategoryFacet;
    }

    public void addSeeAlsoLinks(List<DocLink> links) {
        fSeeAlsoLinks.addAll(links);
    }

    public List<DocLink> getSeeAlsoLinks() {
        return Collections.unmodifiableList(fSeeAlsoLinks);
    }

    public void addH1Lines(List<String> h1Lines) {
        fH1Lines.addAll(h1Lines);
    }

    public List<String> getH1Lines() {
        return Collections.unmodifiableList(fH1Lines);
    }

    public void addH2Lines(List<String> h2Lines) {
        fH2Lines.addAll(h2Lines);
    }

    public List<String> getH2Lines() {
        return Collections.unmodifiableList(fH2Lines);
    }

    public void addNestedReferenceData(Collection<ReferenceData> refData) {
        fNestedRefData.addAll(refData);
    }

    public List<ReferenceData> getNestedReferenceData() {
        return Collections.unmodifiableList(fNestedRefData);
    }

    /**
     * Sets the toolbox content type for this documentation document.
     * @param toolboxContentType
     */
    public void setToolboxContentType(ToolboxContentType toolboxContentType) {
        fToolboxContentType = toolboxContentType;
    }

    /**
     * Gets the toolbox content type associated with this documentation
     * document;
     * @return
     *     Returns the {@link ToolboxContentType} associated with this
     *     documentation document, or <code>null</code> if the document
     *     corresponds to built-in documenation.
     */
    public ToolboxContentType getToolboxContentType() {
        // Only custom toolbox documents report a content type, defaulting to DOC when none was
        // set. A null doc set item or any other item type yields null.
        if (fDocSetItem != null &&
                fDocSetItem.getDocSetItemType() == DocSetItemType.CUSTOM_TOOLBOX) {
            return fToolboxContentType == null ? ToolboxContentType.DOC
                                               : fToolboxContentType;
        } else {
            return null;
        }
    }

    /* Implementation detail of equals(Object). */
    @Override
    public int hashCode() {
        // Consistent with equals. Both the doc set item and the path must be non-null, or this
        // throws.
        return fDocSetItem.hashCode() + fRelativePath.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DocumentationDocument) {
            DocumentationDocument otherDoc = (DocumentationDocument) o;
            return otherDoc.fDocSetItem.equals(fDocSetItem) &&
                   otherDoc.fRelativePath.equals(fRelativePath);
        } else {
            return false;
        }
    }

    public DocLink resolveRelativeLink(String linkTo, String label) {
        return (fResolver == null) ? null : fResolver.resolveLink(linkTo, label);
    }

    public void addExamples(Collection<Example> examples) {
        // Examples equal under Example.equals are kept once, at their first position.
        fExamples.addAll(examples);
    }

    public void addExamplePages(List<ExamplePage> examplePages) {
        fExamplePages.addAll(examplePages);
    }

    public List<ExamplePage> getExamplePages() {
        return Collections.unmodifiableList(fExamplePages);
    }

    public void addExtendedCapabilities(Map<ExtendedCapability, String> capabilities) {
        fExtendedCapabilities.putAll(capabilities);
    }

    public Map<ExtendedCapability, String> getExtendedCapabilities() {
        return Collections.unmodifiableMap(fExtendedCapabilities);
    }
}
