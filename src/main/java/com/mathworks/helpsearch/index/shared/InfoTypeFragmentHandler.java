package com.mathworks.helpsearch.index.shared;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.index.classic.TocTypeMap;

/**
 * A class for parsing the InfoType specified in the metadata.
 * The InfoType is specified in the following metatag:
 * <meta name="toctype" content="refguide">
 */
public class InfoTypeFragmentHandler implements XmlFragmentHandler, XmlFragmentReader
{
    /**
     * Keeps the value from the last matching toctype tag. It stays null if no such tag had a
     * content attribute.
     */
    private InformationType fType;
    private boolean fIgnoreForCategoryFacet = false;

    /**
     * Fails fast for any format other than classic doc, so this handler never runs on doc center
     * pages.
     */
    public InfoTypeFragmentHandler(ContentFormat format) {
        if (format == ContentFormat.CLASSIC_DOC) {
            // The toctype meta tag is only used by classic doc, so only classic doc is supported
        }
        else {
            throw new UnsupportedOperationException("Using the toctype is only supported for classic doc.  For doc "
                + "center doc, information type is determined using the infotype microdata.");
        }
    }

    @Override
    public String[] getEnclosingTagNames() {
        return new String[] { "meta" };
    }

    /** Test whether the meta tag is the one we're looking for. */
    @Override
    public boolean useHandler(XmlTagInfo xmlTag) {
        final String name = xmlTag.getAttribute("name");

        return name != null && name.equals("toctype");
    }

    @Override
    public boolean continueHandling() {
        return false;
    }

    @Override
    public void startElement(XmlTagInfo indexTag) {
        // Information type is stored in the 'content' attribute of the meta element.

        final String infoType = indexTag.getAttribute("content");

        // A toctype tag with no content attribute leaves the earlier values unchanged.
        if (infoType != null) {
            fType = TocTypeMap.mapTocType(infoType);
            // A toctype that maps to no type leaves the document counted in the category facet.
            fIgnoreForCategoryFacet = fType != null ? fType.getIgnoreForCategoryFacet(infoType) : false;
        }
    }

    @Override
    public void characters(XmlTagInfo indexTagInfo, String characters) {
    }

    @Override
    public void endElement(XmlTagInfo indexTag) {
    }

    @Override
    public XmlFragmentReader startFragment(XmlTagInfo xmlTagInfo) {
        return this;
    }

    @Override
    public void endFragment(XmlTagInfo xmlTagInfo) {
    }

    private InformationType getInformationType() {
        return fType;
    }

    @Override
    public void populateDocument(DocumentationDocument doc) {
        // The type may be null when no usable toctype tag was seen.
        doc.setTypes(getInformationType());
        doc.setIgnoreForCategoryFacet(fIgnoreForCategoryFacet);
    }
}
