/*
 * Holds the mutable record of one documentation page as indexing fills it in: title, body,
 * summaries, info types, breadcrumbs, syntax lines, links, headings and reference entities.
 * Setters and add methods fill it, and most collection getters return unmodifiable views. Identity
 * is fixed at construction from product and relative path, which are all that equals and hashCode
 * use, so two records for the same page compare equal whatever their content. The link resolver
 * given at construction turns hrefs found on the page into DocLinks. isReferencePage uses the info
 * type strings when any are set and falls back to the InformationType otherwise.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DocumentationDocument
{
    /**
     * These types mark a reference page only when no info type strings have been set.
     */
    private static final Set<InformationType> REF_PAGE_TYPES = EnumSet.of(InformationType.FUNCTIONS, InformationType.BLOCKS);

    private final String fRelativePath;
    private final DocProduct fProduct;
    private String fTitle;
    private String fTitleTag;
    private String fBody;
    private String fPageSummary;
    private String fDescription;
    private InformationType fType;
    private List<String> fInfoTypeStrings;
    private List<ResultCategory> fBreadCrumbs;
    /**
     * The final collections are only appended to. The list-backed ones keep duplicates, while
     * fOutgoingLinks and fRefEntities drop them.
     */
    private final List<String> fSyntaxLines = new LinkedList<String>();
    private final Set<String> fOutgoingLinks = new HashSet<String>();
    private String fThumbnail;
    private int fPopularity = 0;
    private boolean fUnused = false;
    private boolean fMalformed = false;
    /**
     * A LinkedHashSet drops repeated entities but keeps first-added order, which the reference
     * page booster relies on when it looks for the first matching function.
     */
    private final Set<ReferenceEntity> fRefEntities = new LinkedHashSet<ReferenceEntity>();
    private boolean fIgnoreForCategoryFacet = false;
    private final List<DocLink> fSeeAlsoLinks = new LinkedList<DocLink>();
    private final LinkResolver fResolver;
    private final List<String> fH1Lines = new LinkedList<String>();
    private final List<String> fH2Lines = new LinkedList<String>();

    /**
     * Factory method for easy documentation document creation.
     * @param docRoot the documentation (doc center) root
     * @param product the product for the documentation
     * @param relPath the path from root of the product (not from doc center root) to the document
     * @return the documentation document
     */
    public static DocumentationDocument createDocumentationDocument(File docRoot, DocProduct product, String relPath)
    {
        // The resolver is anchored at this page's directory under the product's help location, so
        // hrefs on the page resolve relative to it.
        final LinkResolver resolver = new ProductLinkResolver(docRoot, product, relPath);
        return new DocumentationDocument(product, resolver, relPath);
    }

    /**
     * @param product    The product for this documentation document
     * @param resolver   The link resolver for this documentation document
     * @param relPath    The path of this documentation document, relative to the base of the product
     */
    public DocumentationDocument(DocProduct product, LinkResolver resolver, String relPath)
    {
        fProduct = product;
        fRelativePath = relPath;
        fResolver = resolver;
    }

    public DocProduct getProduct()
    {
        return fProduct;
    }

    public String getTitle()
    {
        return fTitle;
    }

    public void setTitle(String title)
    {
        fTitle = title;
    }

    public String getTitleTag()
    {
        return fTitleTag;
    }

    public void setTitleTag(String titleTag)
    {
        fTitleTag = titleTag;
    }

    public String getBody()
    {
        return fBody;
    }

    public void setBody(String body)
    {
        fBody = body;
    }

    public String getPageSummary()
    {
        return fPageSummary;
    }

    public void setPageSummary(String refPageSummary)
    {
        // Collapses every whitespace run, newlines included, to one space, so "a\n  b" becomes "a
        // b"; a null summary throws here.
        fPageSummary = refPageSummary.replaceAll("\\s+"," ");
    }

    public String getDescription()
    {
        return fDescription;
    }

    public void setDescription(String description)
    {
        // Null is stored as an empty string, so once this setter has run getDescription never
        // returns null.
        fDescription = description == null ? "" : description;
    }

    public String getRelativePath()
    {
        return fRelativePath;
    }

    public InformationType getType()
    {
        return fType;
    }

    public void setType(InformationType type)
    {
        fType = type;
    }

    public List<String> getInfoTypeStrings()
    {
        // The field stays null until setInfoTypeStrings is called, and that state is reported as
        // an empty list.
        if (fInfoTypeStrings == null)
        {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(fInfoTypeStrings);
    }

    public void setInfoTypeStrings(final List<String> infoTypes)
    {
        // Copies the caller's list, so later changes to it do not reach this document.
        fInfoTypeStrings = new ArrayList<String>(infoTypes);
    }

    public List<ResultCategory> getBreadCrumbs()
    {
        if (fBreadCrumbs != null)
        {
            return Collections.unmodifiableList(fBreadCrumbs);
        }
        else
        {
            return Collections.emptyList();
        }
    }

    public void setBreadCrumbs(List<ResultCategory> breadCrumbs)
    {
        fBreadCrumbs = new ArrayList<ResultCategory>(breadCrumbs);
    }

    public void setBreadCrumbs(ResultCategory... breadCrumbs)
    {
        // Arrays.asList wraps the varargs array instead of copying it; the getter still exposes it
        // only through an unmodifiable view.
        fBreadCrumbs = Arrays.asList(breadCrumbs);
    }

    public void addOutgoingLinks(List<String> outgoingLinks)
    {
        fOutgoingLinks.addAll(outgoingLinks);
    }

    public Collection<String> getOutgoingLinks()
    {
        // Because this is a set, an href added in several calls appears only once.
        return Collections.unmodifiableSet(fOutgoingLinks);
    }

    public void addSyntaxLines(Collection<String> syntaxLines)
    {
        fSyntaxLines.addAll(syntaxLines);
    }

    public List<String> getSyntaxLines()
    {
        return Collections.unmodifiableList(fSyntaxLines);
    }

    public void setThumbnail(String thumbnail)
    {
        fThumbnail = thumbnail;
    }

    public String getThumbnail()
    {
        return fThumbnail;
    }

    public void setPopularity(int popularity)
    {
        fPopularity = popularity;
    }

    public int getPopularity()
    {
        return fPopularity;
    }

    public void setUnused(boolean unused)
    {
        fUnused = unused;
    }

    public boolean isUnused()
    {
        return fUnused;
    }

    public void setBreadCrumbMalformed(boolean malformed)
    {
        fMalformed = malformed;
    }

    public boolean isBreadCrumbMalformed()
    {
        return fMalformed;
    }

    public boolean isReferencePage()
    {
        // For example, strings ["ref/function"] give true, and ["ug/list"] give false even when
        // the type is FUNCTIONS. With no strings set and type BLOCKS, the result is true.
        if (fInfoTypeStrings == null || fInfoTypeStrings.isEmpty())
        {
            return REF_PAGE_TYPES.contains(getType());
        }
        else
        {
            for (final String infoTypeStr : fInfoTypeStrings)
            {
                // This is a substring test, so "ref/" anywhere in a string marks the page as a
                // reference page.
                if (infoTypeStr.contains("ref/"))
                {
                    return true;
                }
            }
            return false;
        }
    }

    public void addReferenceEntities(Collection<ReferenceEntity> entities)
    {
        fRefEntities.addAll(entities);
    }

    public List<ReferenceEntity> getReferenceEntities()
    {
        // Copies the set into a list, so the caller gets an ordered snapshot that later additions
        // do not change.
        return Collections.unmodifiableList(new ArrayList<ReferenceEntity>(fRefEntities));
    }

    public void setIgnoreForCategoryFacet(final boolean ignore)
    {
        fIgnoreForCategoryFacet = ignore;
    }

    public boolean getIgnoreForCategoryFacet()
    {
        return fIgnoreForCategoryFacet;
    }

    public void addSeeAlsoLinks(List<DocLink> links)
    {
        fSeeAlsoLinks.addAll(links);
    }

    public List<DocLink> getSeeAlsoLinks()
    {
        return Collections.unmodifiableList(fSeeAlsoLinks);
    }

    public void addH1Lines(final List<String> h1Lines)
    {
        fH1Lines.addAll(h1Lines);
    }

    public List<String> getH1Lines()
    {
        return Collections.unmodifiableList(fH1Lines);
    }

    public void addH2Lines(final List<String> h2Lines)
    {
        fH2Lines.addAll(h2Lines);
    }

    public List<String> getH2Lines()
    {
        return Collections.unmodifiableList(fH2Lines);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, which keeps the hashCode contract.
        return fProduct.hashCode() + fRelativePath.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DocumentationDocument)
        {
            DocumentationDocument otherDoc = (DocumentationDocument)o;
            return otherDoc.fProduct.equals(this.fProduct) &&
                   otherDoc.fRelativePath.equals(this.fRelativePath);
        }
        return false;
    }

    public DocLink resolveRelativeLink(String linkTo, String label)
    {
        // With a ProductLinkResolver, the result is null when the target lies outside the doc
        // root.
        return fResolver.resolveLink(linkTo, label);
    }
}
