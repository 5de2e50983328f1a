package com.mathworks.helpsearch.index;

import org.w3c.dom.Document;

// figure out which handlers to pass in given the current product and
// doc relative path.
public interface HtmlParserFactory {
    /**
     * Returns a parser over the page's DOM whose handlers suit the page path.
     */
    HtmlParser createParserForDocument(Document doc,String docRelativePath);
}
