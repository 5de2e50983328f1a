/*
 * Turns one documentation document into a list of index documents whose fields are of type T.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.List;

public interface IndexDocumentBuilder<T extends SearchField> {
    List<IndexDocument<? extends T>> createIndexDocuments(final DocumentationDocument doc);
}
