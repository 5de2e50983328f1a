/*
 * Builds one HtmlParser per page, over that page's DOM, with a fixed list of thirteen fragment
 * handlers that read the page's JSON-LD, reference entity, title, description, breadcrumb, body,
 * links, syntax, title tag, h1 and h2 headings, examples and extended capabilities. The factory
 * holds only the doc set item, so one factory can serve every page of that doc set.
 */
package com.mathworks.helpsearch.index.doccenter;

import com.mathworks.helpsearch.categories.CategoryJsonLdFragmentHandler;
import com.mathworks.helpsearch.examples.ExampleJsonLdFragmentHandler;
import com.mathworks.helpsearch.index.HtmlParser;
import com.mathworks.helpsearch.index.HtmlParserFactory;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.index.jsonld.ExtendedCapabilitiesJsonLdHandler;
import com.mathworks.helpsearch.index.shared.DescriptionFragmentHandler;
import com.mathworks.helpsearch.index.shared.RefEntityFragmentHandler;
import com.mathworks.helpsearch.product.DocSetItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Create an HtmlParser with the doc center fragment handlers.
 */
public class DocCenterHtmlParserFactory implements HtmlParserFactory {
    /**
     * The doc set item of the pages being parsed; only the breadcrumb handler receives it.
     */
    private final DocSetItem fProduct;

    public DocCenterHtmlParserFactory(final DocSetItem product) {
        fProduct = product;
    }

    /**
     * A fresh handler set is built for every document, because the breadcrumb and link handlers
     * keep per-page state.
     */
    public HtmlParser createParserForDocument(final Document doc, final String relPath) {
        final List<XmlFragmentHandler> handlers = createHandlers(relPath);

        return new HtmlParser(doc, handlers);
    }

    private List<XmlFragmentHandler> createHandlers(final String relPath) {
        // A new list on each call, so no handler instance is shared between two documents'
        // parsers.
        final List<XmlFragmentHandler> handlers = new ArrayList<XmlFragmentHandler>();

        handlers.add(new CategoryJsonLdFragmentHandler());
        handlers.add(new RefEntityFragmentHandler());
        handlers.add(new TitleFragmentHandler());
        handlers.add(new DescriptionFragmentHandler());
        // The relative path is needed only here, to resolve breadcrumb hrefs against this page's
        // directories.
        handlers.add(new BreadCrumbFragmentHandler(fProduct, relPath));
        handlers.add(new BodyFragmentHandler());
        handlers.add(new LinkFragmentHandler());
        handlers.add(new SyntaxFragmentHandler());
        handlers.add(new TitleTagFragmentHandler());
        handlers.add(new H1FragmentHandler());
        handlers.add(new H2FragmentHandler());
        handlers.add(new ExampleJsonLdFragmentHandler());
        handlers.add(new ExtendedCapabilitiesJsonLdHandler());

        // The list is handed to HtmlParser as it is, in the order the handlers were added.
        return handlers;
    }
}
