/*
 * Value object for one parsed release note: doc set, id, title as text and HTML, body, release,
 * category, and feature and compatibility flags, all fixed by the package-private constructor.
 * Only the set of nested anchor names can grow afterwards, through package code, and callers see
 * that set as a read-only view.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class ReleaseNote
{
    //***** Instance variables
    //   Doc Set Item
    private final DocSetItem fDocSetItem;
    //   Id
    private final String fId;
    //   Title
    private final String fTitle;
    //   Title (HTML)
    private final String fTitleHtml;
    //   Body
    private final String fContent;
    //   Release
    private final String fRelease;
    //   Category
    private final ReleaseNoteCategory fCategory;
    
    private final boolean fFeature;
    private final boolean fCompatibility;
    
    //Anchors nested within this note
    private final Collection<String> fNestedAnchors = new HashSet<String>();
    
    ReleaseNote(DocSetItem docSetItem, String id, String title, String titleHtml, String body, String release,
        ReleaseNoteCategory category, boolean feature, boolean compatibility)
    {
        fDocSetItem = docSetItem;
        fId = id;
        fTitle = title;
        fTitleHtml = titleHtml;
        fContent = body;
        fRelease = release;
        fCategory = category;
        fFeature = feature;
        fCompatibility = compatibility;
    }
    
    //***** Meta data access
    
    public DocSetItem getDocSetItem()
    {
        return fDocSetItem;
    }
    
    //***** Id access
    
    public String getId()
    {
        return fId;
    }
    
    //***** Title access

    public String getTitle()
    {
        return fTitle;
    }
    
    public String getTitleHtml()
    {
        return fTitleHtml;
    }
    
    //***** Content access
    
    public String getContent()
    {
        return fContent;
    }
    
    //***** Release access
    
    public String getRelease()
    {
        return fRelease;
    }
    
    //***** Category access
    
    public String getCategory()
    {
        // A note with no category reports an empty string instead of null, for both the name here
        // and the id below.
        return fCategory == null ? "" : fCategory.getName();
    }
    
    public String getCategoryId()
    {
        return fCategory == null ? "" : fCategory.getId();
    }

    /**
     * Raw category, which may be null, for package code that needs the object itself.
     */
    ReleaseNoteCategory getCategoryObject()
    {
        return fCategory;
    }
    
    //***** Feature access
    
    public boolean isFeature()
    {
        return fFeature;
    }
    
    //***** Compatibility access
    
    public boolean isCompatibility()
    {
        return fCompatibility;
    }
    
    //***** Nested link access
    
    void addNestedAnchors(Collection<String> anchorNames)
    {
        // Anchors are kept in a HashSet, so repeated names are stored once and the order they were
        // added in is not kept.
        fNestedAnchors.addAll(anchorNames);
    }
    
    public Collection<String> getNestedAnchors()
    {
        // A read-only view of the live set: anchors added later show through, but callers cannot
        // change it.
        return Collections.unmodifiableCollection(fNestedAnchors);
    }
}
