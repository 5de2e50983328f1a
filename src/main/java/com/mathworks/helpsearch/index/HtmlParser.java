package com.mathworks.helpsearch.index;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * The handlers gather state while the DOM is parsed and afterwards write it into the given
 * DocumentationDocument.
 */
public class HtmlParser {
    private final Document fDomDocument;

    private final List<XmlFragmentHandler> fHandlers;

    public HtmlParser(final Document domDocument,final List<XmlFragmentHandler> handlers) {
        fDomDocument=domDocument;
        // Copied, so later changes to the caller's list do not affect this parser.
        fHandlers=new ArrayList<XmlFragmentHandler>(handlers);
    }

    /**
     * Walks the DOM and fills doc, whose relative path is relPath.
     */
    public void parseDocument(final DocumentationDocument doc,final String relPath) {
        doParse();
        populateDocument(doc);
    }

    private void doParse() {
        final DocumentationDomParser parser=new DocumentationDomParser(fHandlers);
        parser.parse(fDomDocument);
    }

    private void populateDocument(final DocumentationDocument doc) {
        for(final XmlFragmentHandler handler:fHandlers) {
            // Handlers write into the document in list order.
            handler.populateDocument(doc);
        }
    }
}
