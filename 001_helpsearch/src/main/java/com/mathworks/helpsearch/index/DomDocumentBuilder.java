package com.mathworks.helpsearch.index;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Builds a DOM tree for a documentation page relative to a root directory; read failures surface
 * as IOException.
 */
public interface DomDocumentBuilder
{
    public Document toDomDocument(DocumentationDocument doc, File root) throws IOException;
}
