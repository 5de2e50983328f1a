package com.mathworks.helpsearch.index;

/**
 * Resolves linkedPath as seen from the document at inDocumentPath.
 */
public interface LinkResolver {
    String resolveLink(String inDocumentPath, String linkedPath);
}
