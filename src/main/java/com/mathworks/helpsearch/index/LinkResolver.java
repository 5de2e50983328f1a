package com.mathworks.helpsearch.index;

/**
 * Resolves a link found in a document, as seen from that document, into a labelled DocLink.
 */
public interface LinkResolver {
    DocLink resolveLink(String linkTo, String label);
}
