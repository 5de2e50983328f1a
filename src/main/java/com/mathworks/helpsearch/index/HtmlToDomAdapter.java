package com.mathworks.helpsearch.index;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * The host's HTML-to-DOM parser, handed to the library. The fragment handlers look element and
 * attribute names up in lower case, so the DOM it gives must name them in lower case.
 */
public interface HtmlToDomAdapter {
    /**
     * Parses one HTML page read from the stream, which the caller closes.
     */
    Document parseDocument(InputStream is) throws IOException;
}
