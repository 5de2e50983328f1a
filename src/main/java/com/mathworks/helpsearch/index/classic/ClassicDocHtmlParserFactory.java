/*
 * Creates a ClassicHtmlParser for a classic doc page with five fragment handlers, which cover the
 * title, body, info type, reference entity and page summary. The content format is fixed to
 * CLASSIC_DOC. There is no breadcrumb handler, and the parser and body handler both set an empty
 * breadcrumb list instead.
 */
package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.HtmlParser;
import com.mathworks.helpsearch.index.HtmlParserFactory;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.shared.InfoTypeFragmentHandler;
import com.mathworks.helpsearch.index.shared.RefEntityFragmentHandler;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class ClassicDocHtmlParserFactory implements HtmlParserFactory {
    public HtmlParser createParserForDocument(final Document doc,
                                              final String relPath) {
        // Each document gets a new handler list, because the handlers keep per-page text in their
        // fields.
        return new ClassicHtmlParser(doc, createHandlers(ContentFormat.CLASSIC_DOC));
    }

    /**
     * Only the info-type handler receives the content format, which is always classic doc here.
     */
    private static List<XmlFragmentHandler> createHandlers(final ContentFormat format) {
        final List<XmlFragmentHandler> handlers = new ArrayList<XmlFragmentHandler>();
        handlers.add(new TitleFragmentHandler());
        handlers.add(new BodyFragmentHandler());
        handlers.add(new InfoTypeFragmentHandler(format));
        handlers.add(new RefEntityFragmentHandler());
        handlers.add(new PageSummaryFragmentHandler());
        return handlers;
    }
}
