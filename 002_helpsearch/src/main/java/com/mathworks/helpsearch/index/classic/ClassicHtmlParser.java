package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.HtmlParser;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.XmlFragmentHandler;
import com.mathworks.helpsearch.product.DocProduct;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parser for classic-format pages, whose documents always end up with no breadcrumbs.
 */
public class ClassicHtmlParser extends HtmlParser {
    public ClassicHtmlParser(final DocProduct product,
                             final HtmlToDomAdapter domAdapter,
                             final List<XmlFragmentHandler> handlers) {
        super(product, domAdapter, handlers);
    }

    /**
     * After the base parse, breadcrumbs are replaced with an empty list, so any trail a handler
     * set is discarded.
     */
    @Override
    public DocumentationDocument parseDocument(final String relPath,
                                               final InputStream is)
            throws IOException, SAXException, ParserConfigurationException {
        final DocumentationDocument doc = super.parseDocument(relPath, is);
        final List<ResultCategory> breadCrumbs = Collections.emptyList();
        doc.setBreadCrumbs(breadCrumbs);
        return doc;
    }
}
