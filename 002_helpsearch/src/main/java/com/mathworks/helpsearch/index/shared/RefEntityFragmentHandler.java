/*
 * Collects reference entities from meta tags named "refentity", whose content has the form
 * "type:name". Each entry goes into an insertion-ordered map from the name to its resolved
 * RefEntityType. As in the info-type handler, startFragment returns the handler itself, so entries
 * pile up across every matching meta element. populateDocument then hands the whole map to the
 * document.
 */
package com.mathworks.helpsearch.index.shared;

import com.mathworks.helpsearch.RefEntityType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class RefEntityFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {
    
    /**
     * Keyed by entity name. A later tag with an existing name replaces that name's type but keeps
     * its original position in iteration order.
     */
    private final Map<String, RefEntityType> fEntities = new LinkedHashMap<String, RefEntityType>();
    
    @Override
    public String[] getEnclosingTagNames() {
        return new String[] {"meta"};
    }

    @Override
    public boolean useHandler(XmlTagInfo xmlTag) {
        String name = xmlTag.getAttribute("name");
        return (name != null) && name.equals("refentity");
    }
    
    @Override
    public boolean continueHandling() {
        return false;
    }

    @Override
    public XmlFragmentReader startFragment(XmlTagInfo topTag) {
        return this;
    }

    @Override
    public void startElement(XmlTagInfo tagInfo) {
        String entity = tagInfo.getAttribute("content");
        // The regex needs at least one character before and after a colon. Example:
        // "function:plot" splits into ["function", "plot"] and stores plot -> resolve("function").
        // For "a:b:c" the split gives three parts; only "a" and "b" are used, and "c" is dropped.
        if ((entity != null) && entity.matches(".+:.+")) {
            String[] refEntityParts = entity.split(":");
            RefEntityType entityType = RefEntityType.resolve(refEntityParts[0]);
            fEntities.put(refEntityParts[1], entityType);
        }
    }

    @Override
    public void characters(XmlTagInfo location, String chars) {
        // Do Nothing
    }

    @Override
    public void endElement(XmlTagInfo location) {
        // Do Nothing
    }

    @Override
    public void endFragment(XmlTagInfo topTag) {
        // Do Nothing
    }

    @Override
    public void populateDocument(DocumentationDocument doc) {
        doc.addReferenceEntities(fEntities);
    }

}
