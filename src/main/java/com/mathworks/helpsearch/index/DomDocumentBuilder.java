package com.mathworks.helpsearch.index;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Builds a DOM tree for a documentation page file; read failures surface as IOException.
 */
public interface DomDocumentBuilder
{
    public Document toDomDocument(File documentFile) throws IOException;
}
