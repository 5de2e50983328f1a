/*
 * Wraps one raw search hit and reads its stored documentation fields by name. Product and
 * result-type strings become objects through the documentation set, and breadcrumb text becomes
 * categories through CategoryUtils. Highlights for the body are computed once, in the constructor,
 * and kept for the life of the object.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchResult;

import java.util.Collections;
import java.util.List;

public class DocumentationSearchResult implements DisplayableResult {
    private final SearchResult fRawResult;
    private final DocumentationSet fDocSet;
    private final List<SearchHighlight> fHighlights;

    public DocumentationSearchResult(SearchResult rawResult, DocumentationSet docSet, HighlightProvider provider) {
        fRawResult = rawResult;
        fDocSet = docSet;
        fHighlights = getHighlights(provider, rawResult.getFieldValue(DocumentationSearchField.BODY.getFieldName()));
    }

    private static List<SearchHighlight> getHighlights(HighlightProvider provider, String body) {
        // Any exception from the provider yields an empty list, so a failed highlight never stops
        // the result from being built.
        try {
            return provider.getHighlights(body);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getPath() {
        return getFieldValue(DocumentationSearchField.RELATIVE_PATH);
    }

    /**
     * {@inheritDoc}
     */
    public String getSummary() {
        final String summary = getFieldValue(DocumentationSearchField.SUMMARY);
        // A null summary passes through as null, and an empty string is also returned as null, so
        // callers see a single value for no summary.
        if (summary == null || summary.length() > 0) {
            return summary;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return getFieldValue(DocumentationSearchField.TITLE_DISPLAY);
    }

    /**
     * {@inheritDoc}
     */
    public DocProduct getProduct() {
        final String prodString = getFieldValue(DocumentationSearchField.PRODUCT);
        return fDocSet.getProductByIndexString(prodString);
    }

    public List<SearchHighlight> getHighlights() {
        return Collections.unmodifiableList(fHighlights);
    }

    public List<ResultCategory> getBreadCrumbs() {
        // The breadcrumb field may hold several newline-separated paths, so this returns one
        // category per path, each linked to its ancestors.
        final String breadCrumbText = getFieldValue(DocumentationSearchField.ANCESTOR_LABEL);
        return CategoryUtils.parseSearchIndexString(breadCrumbText);
    }

    public InformationType getType() {
        final String type = getFieldValue(DocumentationSearchField.RESULT_TYPE);
        return fDocSet.getFormat().getInfoTypeByIndexString(type);
    }

    private String getFieldValue(DocumentationSearchField field) {
        return fRawResult.getFieldValue(field.getFieldName());
    }
}
