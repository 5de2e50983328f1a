/*
 * Wraps each raw SearchResult as a DocumentationSearchResult; the doc set and highlight provider
 * given at construction go into every result it adapts.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.HighlightProvider;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

public class DocumentationResultAdapter implements SearchResultAdapter<DocumentationSearchResult> {
    private final HighlightProvider iHighlightProvider;
    private final DocumentationSet iDocumentationSet;

    public DocumentationResultAdapter(final HighlightProvider highlightProvider, final DocumentationSet documentationSet) {
        iHighlightProvider = highlightProvider;
        iDocumentationSet = documentationSet;
    }

    public DocumentationSearchResult adaptResult(final SearchResult result) {
        // A new object is made on each call, and nothing is cached.
        return new DocumentationSearchResult(result, iDocumentationSet, iHighlightProvider);
    }
}
