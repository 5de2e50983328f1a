/*
 * Wraps a raw search result and exposes documentation-specific views of its stored fields: path,
 * title, summary, product item, result type, breadcrumbs, a shortened description and text
 * highlights. Every getter reads a named index field through getFieldValue; product and type
 * strings are mapped to objects by the injected resolver and content format. Highlights are
 * computed from the body field on first request and cached in fHighlights, and only when a
 * provider was given.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetItemResolver;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.HighlightProvider;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.SearchResult;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentationSearchResult implements DisplayableResult
{
    private static final int DESCRIPTION_TRIM_LENGTH = 250;
    /**
     * Matches up to 247 characters followed by a word character at a word boundary, so the kept
     * text ends on a whole word and is at most 248 characters before "..." is added.
     */
    private static final Pattern TRIM_DESCRIPTION_PATTERN = Pattern.compile(".{0," + (DESCRIPTION_TRIM_LENGTH - 3) + "}\\w\\b");

    private final SearchResult fRawResult;
    private final DocSetItemResolver fDocSetItemResolver;
    private final ContentFormat fFormat;
    private final HighlightProvider fProvider;

    private List<SearchHighlight> fHighlights;

    public DocumentationSearchResult(SearchResult rawResult, DocumentationSet docSet, HighlightProvider provider)
    {
        // The resolver and the content format both come from the same documentation set.
        this(rawResult, new DocCenterItemResolver(docSet), docSet.getFormat(), provider);
    }

    public DocumentationSearchResult(SearchResult rawResult, DocSetItemResolver docSetItemResolver, ContentFormat format, HighlightProvider provider)
    {
        fRawResult = rawResult;
        fDocSetItemResolver = docSetItemResolver;
        fFormat = format;
        fProvider = provider;
    }

    @Override
    public String getPath()
    {
        return getFieldValue(DocumentationSearchField.RELATIVE_PATH);
    }

    @Override
    public String getSummary()
    {
        String summary = getFieldValue(DocumentationSearchField.SUMMARY);
        // An empty summary becomes null, so callers only need a null check.
        return summary != null && summary.length() > 0 ? summary : null;
    }

    @Override
    public String getTitle()
    {
        return getFieldValue(DocumentationSearchField.TITLE_DISPLAY);
    }

    @Override
    public DocSetItem getDocSetItem()
    {
        String prodString = getFieldValue(DocumentationSearchField.PRODUCT);
        return fDocSetItemResolver.getDocSetItemByIndexString(prodString);
    }

    public String getDescription()
    {
        String description = getFieldValue(DocumentationSearchField.DESCRIPTION);
        // A missing description becomes an empty string rather than null.
        return description == null ? "" : trimDescription(description);
    }

    private static String trimDescription(String description)
    {
        // Only text longer than 250 characters is cut; for example, a 300-character description
        // keeps the longest prefix of at most 248 characters that ends a word, then gets "...". If
        // the pattern finds nothing, the full text is returned.
        if (description.length() > DESCRIPTION_TRIM_LENGTH) {
            Matcher matcher = TRIM_DESCRIPTION_PATTERN.matcher(description);

            if (matcher.find()) {
                return matcher.group() + "...";
            }
        }
        return description;
    }

    @Override
    public SearchHighlight highlightText(String text)
    {
        if (fProvider != null) {
            return (text == null) ? null : fProvider.getTextHighlighter().addHighlightsToString(text);
        }
        // Without a provider, the text is wrapped with no highlights added.
        return (text == null) ? null : new SearchHighlight(text);
    }

    public List<SearchHighlight> getHighlights()
    {
        // Highlights are computed once on first call and reused afterwards.
        if (fHighlights == null && fProvider != null) {
            populateHighlights();
        }
        // Without a highlight provider there are no highlights to report.
        if (fHighlights == null) {
            return Collections.<SearchHighlight> emptyList();
        }
        // Callers get a read-only view of the cached list.
        return Collections.unmodifiableList(fHighlights);
    }
    
    private void populateHighlights()
    {
        try {
            String body = getFieldValue(DocumentationSearchField.BODY);
            fHighlights = fProvider.getHighlights(body);
        } catch (Exception e) {
            // Any failure caches an empty list, so later calls do not retry.
            fHighlights = Collections.emptyList();
        }
    }

    public List<ResultCategory> getBreadCrumbs()
    {
        String breadCrumbText = getFieldValue(DocumentationSearchField.ANCESTOR_LABEL);
        return CategoryUtils.parseSearchIndexString(breadCrumbText);
    }

    public InformationType getType()
    {
        String type = getFieldValue(DocumentationSearchField.RESULT_TYPE);
        // The format maps the index string to an InformationType.
        return fFormat.getInfoTypeByIndexString(type);
    }

    private String getFieldValue(DocumentationSearchField field)
    {
        return fRawResult.getFieldValue(field.getFieldName());
    }
}
