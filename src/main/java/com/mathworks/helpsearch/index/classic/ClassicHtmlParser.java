/*
 * Runs the standard HtmlParser parse on a classic page and then sets an empty breadcrumb list on
 * the document.
 */
package com.mathworks.helpsearch.index.classic;

import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.HtmlParser;
import com.mathworks.helpsearch.index.XmlFragmentHandler;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

public class ClassicHtmlParser extends HtmlParser {
    public ClassicHtmlParser(final Document domDocument,
                             final List<XmlFragmentHandler> handlers) {
        super(domDocument, handlers);
    }

    @Override
    public void parseDocument(final DocumentationDocument doc,
                              final String relPath) {
        super.parseDocument(doc, relPath);
        // This runs after super.parseDocument, so it replaces any breadcrumbs the handlers set.
        final List<ResultCategory> breadCrumbs = Collections.emptyList();
        doc.setBreadCrumbs(breadCrumbs);
    }
}
