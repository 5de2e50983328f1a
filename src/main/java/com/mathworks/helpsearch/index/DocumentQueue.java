package com.mathworks.helpsearch.index;

import java.util.Iterator;

/** Manages a set of documents to be indexed. */
interface DocumentQueue extends Iterator<String>
{
    /**
     * Reports each processed document and whether it was indexed.
     */
    void updateAfterDocument( DocumentationDocument doc, boolean indexed );
}
