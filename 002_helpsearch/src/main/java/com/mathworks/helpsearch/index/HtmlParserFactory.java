package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.product.DocProduct;

// figure out which handlers to pass in given the current product and
// doc relative path.
public interface HtmlParserFactory {
    /**
     * Returns a parser whose handlers suit the given product and page path.
     */
    HtmlParser createParserForDocument(DocProduct product,HtmlToDomAdapter domAdapter,String docRelativePath);
}
