package com.mathworks.helpsearch.index.jsonld;

import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.XmlFragmentReader;
import com.mathworks.helpsearch.index.XmlTagInfo;
import com.mathworks.helpsearch.json.HelpJsonParser;
import com.mathworks.helpsearch.json.JsonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects each JSON-LD script block as parsed content, then hands the whole list to a subclass to
 * fill in the document.
 */
public abstract class JsonLdFragmentHandler implements XmlFragmentHandler, XmlFragmentReader {

    private StringBuilder fJsonContent;
    /**
     * Grows with every script block this instance sees; nothing here clears it.
     */
    private List<JsonLdContent> fFoundEntities = new ArrayList<JsonLdContent>();

    @Override
    public String[] getEnclosingTagNames() {
        return new String[] { "script" };
    }

    /**
     * Returns a boolean indicating whether or not the metadata handler handles the element.
     *
     * @param  xmlTag information about the xml tag which is currently being processed.
     * @return returns true if the handler should handle the tag; otherwise, returns false.
     */
    @Override
    public boolean useHandler(XmlTagInfo xmlTag) {
        final String type = xmlTag.getAttribute("type");
        // Exact, case-sensitive match; scripts of any other type are ignored.
        return type != null && type.equals("application/ld+json");
    }

    /**
     * Creates a reader which starts looking at the start of an element.
     * @param location An XmlTagInfo object containing information about the element
     **/
    @Override
    public XmlFragmentReader startFragment(XmlTagInfo location) {
        // A fresh buffer for each script tag, so text from an earlier block never carries into the
        // next one.
        fJsonContent = new StringBuilder();
        return this;
    }

    /**
     * Called for each characters element within a tag.
     *
     * @param location XmlTagInfo object for the element
     * @param chars characters within the tag
     */
    @Override
    public void characters(XmlTagInfo location, String chars) {
        fJsonContent.append(chars);
    }

    /** Called on end of fragment **/
    @Override
    public void endFragment(XmlTagInfo location) {
        // Empty blocks, and end events with no buffer yet, add nothing.
        if (fJsonContent != null && fJsonContent.length() > 0) {
            try {
                final JsonEntity jsonData = new HelpJsonParser(fJsonContent.toString()).parse();
                if (jsonData != null) {
                    JsonLdContent content = new JsonLdContent(jsonData, location);
                    fFoundEntities.add(content);
                }
            } catch (Throwable t) {
                // silently skip bad json-ld snippets
            }
        }
    }

    /**
     * Elements should populate the Document instance using the metadata that is accumulated through startElement/endElement calls.
     *
     * @param doc the document to be updated
     */
    @Override
    public void populateDocument(DocumentationDocument doc) {
        populateDocument(doc, fFoundEntities);
    }
    
    protected abstract void populateDocument(DocumentationDocument doc, List<JsonLdContent> topLevelJsonItems);

    /**
    * Returns a boolean indicating whether metadata for other tags should be processed.
    * If false, metadata processor will stop looking for more metadata tags.
    *
    * @return returns true if other tags should be processed; otherwise, returns false.
    */
    @Override
    public boolean continueHandling() {
        // Keeps scanning after a match so that every JSON-LD block on the page is collected.
        return true;
    }

    @Override
    public void startElement(XmlTagInfo location) {
        // no op
    }

    @Override
    public void endElement(XmlTagInfo location) {
        // no op
    }
    
    public static class JsonLdContent {
        private final JsonEntity iContent;
        private final XmlTagInfo iScriptTagInfo;
        
        public JsonLdContent(JsonEntity content, XmlTagInfo scriptTagInfo) {
            iContent = content;
            iScriptTagInfo = scriptTagInfo;
        }

        public JsonEntity getContent() {
            return iContent;
        }

        public XmlTagInfo getScriptTagInfo() {
            return iScriptTagInfo;
        }
    }
}
