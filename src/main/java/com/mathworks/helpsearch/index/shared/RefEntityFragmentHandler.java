/*
 * Collects reference entities from meta tags whose name attribute is "refentity" and hands them to
 * the document being indexed. The indexer matches "meta" elements through getEnclosingTagNames and
 * useHandler, and startFragment returns this same object as the reader. startElement parses the
 * tag's content attribute into an entity, and populateDocument passes every entity gathered so far
 * in one call.
 */
package com.mathworks.helpsearch.index.shared;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.util.LinkedList;
import java.util.List;

public class RefEntityFragmentHandler implements XmlFragmentHandler, XmlFragmentReader
{
 
    // Referenceentity is specified in metadata as follows:
    //
    //   <meta name="refentity" content="{&quot;name&quot;:&quot;getdata&quot;,&quot;type&quot;:&quot;function&quot;}"/>
    //
    private final List<ReferenceEntity> fEntities;
    
    public RefEntityFragmentHandler() {
        fEntities = new LinkedList<ReferenceEntity>();
    }

    @Override
    public String[] getEnclosingTagNames() {
        return new String[] { "meta" };
    }

    @Override
    public boolean useHandler(XmlTagInfo indexRoot) {
        final String name = indexRoot.getAttribute("name");

        // The null check keeps meta tags that have no name attribute from matching.
        return name != null && name.equals("refentity");
    }

    @Override
    public boolean continueHandling() {
        return false;
    }

    @Override
    public XmlFragmentReader startFragment(XmlTagInfo indexTag) {
        return this;
    }

    @Override
    public void startElement(XmlTagInfo indexTag) {
        final String entityStr = indexTag.getAttribute("content");
        
        if (entityStr != null) {
            // Content that is missing, or that fromRefPageMetaData returns null for, is skipped,
            // so a malformed tag adds nothing rather than a null entry.
            final ReferenceEntity entity = ReferenceEntity.fromRefPageMetaData(entityStr);
            if (entity != null) {
                fEntities.add(entity);
            }
        }
    }
    
    

    @Override
    public void characters(XmlTagInfo indexTagInfo, String characters) {
    }

    @Override
    public void endElement(XmlTagInfo indexTag) {
    }

    @Override
    public void endFragment(XmlTagInfo indexTag) {
    }

    @Override
    public void populateDocument(DocumentationDocument doc) {
        // The list field itself is passed, holding the entities from every matching tag this
        // instance has handled.
        doc.addTopLevelReferenceEntities(fEntities);
    }
}
