/*
 * Creates the HtmlParser for a doc-center page and gives it a fixed list of fragment handlers,
 * each of which extracts one part of the page, such as the title, summary, breadcrumbs, body or
 * outgoing links. The content format comes from the product's doc set and goes to the info-type
 * handler. The page's relative path goes to the breadcrumb handler, which needs it to resolve
 * relative links. Every call builds new handler instances, because several of them keep per-page
 * state in their fields.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.HtmlParser;
import com.mathworks.helpsearch.index.HtmlParserFactory;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.shared.InfoTypeFragmentHandler;
import com.mathworks.helpsearch.index.shared.RefEntityFragmentHandler;
import com.mathworks.helpsearch.product.DocProduct;

import java.util.ArrayList;
import java.util.List;

public class DocCenterHtmlParserFactory implements HtmlParserFactory {
    public HtmlParser createParserForDocument(final DocProduct product,
                                              final HtmlToDomAdapter domAdapter,
                                              final String relPath) {

        return new HtmlParser(product, domAdapter, createHandlers(relPath, product.getDocSet().getFormat()));
    }

    private static List<XmlFragmentHandler> createHandlers(final String relPath, final ContentFormat format) {
        final List<XmlFragmentHandler> handlers = new ArrayList<XmlFragmentHandler>();
        handlers.add(new InfoTypeFragmentHandler(format));
        handlers.add(new RefEntityFragmentHandler());
        handlers.add(new TitleFragmentHandler());
        handlers.add(new PageSummaryFragmentHandler());
        // relPath must include the file name, because the breadcrumb handler drops the last path
        // segment to get the page's directories.
        handlers.add(new BreadCrumbFragmentHandler(relPath));
        handlers.add(new BodyFragmentHandler());
        handlers.add(new LinkFragmentHandler());
        return handlers;
    }
}
