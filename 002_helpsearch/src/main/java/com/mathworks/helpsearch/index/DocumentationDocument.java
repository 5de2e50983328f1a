package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.RefEntityType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds what the fragment handlers extracted from one page. The index document is built from this.
 */
public class DocumentationDocument {
    private static final Set<InformationType> REF_PAGE_TYPES=EnumSet.of(InformationType.FUNCTIONS,InformationType.BLOCKS);

    // store this for convenience/encapsulation - we need it to build
    // index documents
    private final DocProduct fProduct;

    // relative path is the identifier for this document - it is unique
    // within each DocProduct
    private final String fRelativePath;

    // Title of this document
    private String fTitle;

    // The main document body (plain text)
    private String fBody;

    // The summary of this document
    private String fPageSummary;

    private InformationType fType;

    private List<ResultCategory> fBreadCrumbs;

    private final Set<String> fOutgoingLinks=new HashSet<String>();

    // popularity value of this document
    private int fPopularity=0;

    // A toggle that indicates if this document is unused
    private boolean fUnused=false;

    // a toggle that indicates if this document's bread crumbs parsed unexpectedly
    private boolean fMalformed=false;

    // list of any ref entities found in document, along with their type
    // map of entity name -> RefEntityType
    private final Map<String,RefEntityType> fRefEntities=new HashMap<String,RefEntityType>();

    public DocumentationDocument(final DocProduct product,final String relPath) {
        fProduct=product;
        fRelativePath=relPath;
    }

    public DocProduct getProduct() {
        return fProduct;
    }

    public String getTitle() {
        return fTitle;
    }

    public void setTitle(final String title) {
        fTitle=title;
    }

    public String getBody() {
        return fBody;
    }

    public void setBody(final String body) {
        fBody=body;
    }

    public String getPageSummary() {
        return fPageSummary;
    }

    public void setPageSummary(final String refPageSummary) {
        fPageSummary=refPageSummary;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    public InformationType getType() {
        return fType;
    }

    public void setType(final InformationType type) {
        fType=type;
    }

    public List<ResultCategory> getBreadCrumbs() {
        // Breadcrumbs start out null, and Collections.unmodifiableList throws NullPointerException
        // on null, so a setter must run before this is called.
        return Collections.unmodifiableList(fBreadCrumbs);
    }

    public void setBreadCrumbs(final List<ResultCategory> breadCrumbs) {
        fBreadCrumbs=new ArrayList<ResultCategory>(breadCrumbs);
    }

    public void setBreadCrumbs(final ResultCategory... breadCrumbs) {
        // Unlike the List overload, this keeps a fixed-size list backed by the given array rather
        // than a copy.
        fBreadCrumbs=Arrays.asList(breadCrumbs);
    }

    /**
     * Each link is resolved against this page's directory. Links that resolve outside the help
     * location, or to blank text, are dropped. The set collapses duplicates.
     */
    public void addOutgoingLinks(final List<String> outgoingLinks) {
        for(final String outgoingLink:outgoingLinks) {
            final String link=resolveLink(getRelativePath(),outgoingLink);
            if(link!=null&&link.trim().length()>0) {
                fOutgoingLinks.add(link);
            }
        }
    }

    public Collection<String> getOutgoingLinks() {
        return Collections.unmodifiableSet(fOutgoingLinks);
    }

    public void setPopularity(final int popularity) {
        fPopularity=popularity;
    }

    public int getPopularity() {
        return fPopularity;
    }

    public void setUnused(final boolean unused) {
        fUnused=unused;
    }

    public boolean isUnused() {
        return fUnused;
    }

    public void setBreadCrumbMalformed(final boolean malformed) {
        fMalformed=malformed;
    }

    public boolean isBreadCrumbMalformed() {
        return fMalformed;
    }

    public boolean isReferencePage() {
        // False while the type is unset, since EnumSet.contains(null) returns false.
        return REF_PAGE_TYPES.contains(getType());
    }

    public void addReferenceEntities(final Map<String,RefEntityType> entities) {
        fRefEntities.putAll(entities);
    }

    public Map<String,RefEntityType> getReferenceEntities() {
        return Collections.unmodifiableMap(fRefEntities);
    }

    /**
     * Returns the target path relative to the help location, or null if it lands outside it.
     * Example: help location "C:\doc", from "a/b.html", to "../c/d.html". This gives
     * "C:/doc/a/../c/d.html", which collapses to "C:/doc/c/d.html" and returns "c/d.html".
     */
    String resolveLink(final String from,final String to) {
        // first, make prospective path consistent
        String helpLoc=getProduct().getHelpLocation();
        helpLoc=helpLoc.replaceAll("\\\\","/");
        if(!helpLoc.endsWith("/")) {
            helpLoc+="/";
        }
        String fullFromPath=helpLoc+from;
        // Strips the file name only when from ends in "html" preceded by any character. Otherwise
        // to is appended directly after the whole from path.
        final String fullFromDir=fullFromPath.replaceFirst("[^/]+.html$","");
        String resolved=fullFromDir+to;

        // prettify the path
        if(resolved.contains("/./")) {
            // Drops "./" segments but keeps the slash before them, e.g. "x/./y" becomes "x/y".
            resolved=resolved.replaceAll("(^|/)\\./","$1");
        }
        while(resolved.contains("../")) {
            // Removes the first "segment/../" pair. The segment must start with a word character,
            // so a leading "../" is never collapsed and ends the loop.
            final String collapsed=resolved.replaceFirst("\\w[^/]*/\\.\\./","");
            // stop once nothing more can be collapsed
            if(collapsed.equals(resolved)) {
                break;
            }
            resolved=collapsed;
        }

        // A path that climbed above the help location no longer has it as a prefix.
        if(resolved.startsWith(helpLoc)) {
            return resolved.substring(helpLoc.length());
        } else {
            return null;
        }
    }
}
