/*
 * Wraps one raw search hit and turns its stored field values, read by the field names in
 * DocumentationSearchField, into display data: path, title, summary, trimmed description, product,
 * information types, breadcrumbs and toolbox content type. Product lookups go through a
 * DocSetItemResolver, and type strings are resolved through the ContentFormat. Highlights come
 * from an optional provider. They are computed on first request and then cached in the object. The
 * stemming flag decides whether stemmed fields reach the provider as they are or are first mapped
 * back to their unstemmed counterparts.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetItemResolver;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ToolboxContentType;
import com.mathworks.search.AbstractHighlightProvider;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchHighlight;
import com.mathworks.search.SearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentationSearchResult implements DisplayableResult {
    private static final int DESCRIPTION_TRIM_LENGTH = 250;
    /**
     * The greedy prefix of at most 247 characters must end on a word character followed by a word
     * boundary, so a match is at most 248 characters and always ends on a whole word. For a
     * 300-character description, this keeps the last full word inside that span. With the appended
     * "..." the result is at most 251 characters.
     */
    private static final Pattern TRIM_DESCRIPTION_PATTERN =
            Pattern.compile(".{0," + (DESCRIPTION_TRIM_LENGTH - 3) + "}\\w\\b");

    private final SearchResult fRawResult;
    private final DocSetItemResolver fDocSetItemResolver;
    private final ContentFormat fFormat;
    private final AbstractHighlightProvider fProvider;
    /**
     * Not final because it stays null until the first getHighlights call fills it.
     */
    private   List<SearchHighlight> fHighlights;
    private final boolean fIsStemmingEnable;
    
    public DocumentationSearchResult(SearchResult rawResult, DocumentationSet docSet,
                                     AbstractHighlightProvider provider) {
        // Builds a DocCenterItemResolver over the doc set, takes the doc set's format and leaves
        // stemming off.
        this(rawResult, new DocCenterItemResolver(docSet), docSet.getFormat(), provider,
                false);
    }

    public DocumentationSearchResult(SearchResult rawResult, DocumentationSet docSet,
            AbstractHighlightProvider provider, boolean isStemmingEnable) {
        this(rawResult, new DocCenterItemResolver(docSet), docSet.getFormat(), provider,
                isStemmingEnable);
    }
    
    public DocumentationSearchResult(final SearchResult rawResult, DocSetItemResolver docSetItemResolver,
                              ContentFormat format, AbstractHighlightProvider provider,
                              boolean isStemmingEnable) {
        fRawResult = rawResult;
        fDocSetItemResolver = docSetItemResolver;
        fFormat = format;
        fProvider = provider;
        fIsStemmingEnable = isStemmingEnable;
    }
    
    public String getPath() {
        return getFieldValue(DocumentationSearchField.RELATIVE_PATH);
    }
    
    /**
     * Returns the summary. If no summary exists, null is returned.
     * 
     * @return the search summary.
     */
    public String getSummary() {
        final String summary = getFieldValue(DocumentationSearchField.SUMMARY);
        return (summary != null && summary.length() > 0) ? summary : null;
    }

    public String getTitle() {
        return getFieldValue(DocumentationSearchField.TITLE_DISPLAY);
    }

    public DocSetItem getDocSetItem() {
        final String prodString = getFieldValue(DocumentationSearchField.PRODUCT);
        return fDocSetItemResolver.getDocSetItemByIndexString(prodString);
    }

    public String getThumbnailUrl() {
        return getFieldValue(DocumentationSearchField.THUMBNAIL);
    }

    public String getDescription() {
        String description = getFieldValue(DocumentationSearchField.DESCRIPTION);
        // An absent description yields an empty string rather than null, unlike getSummary.
        description = description == null ? "" : trimDescription(description);
        return description;
    }

    private static String trimDescription(String description) {
        if (description.length() > DESCRIPTION_TRIM_LENGTH) {
            final Matcher matcher = TRIM_DESCRIPTION_PATTERN.matcher(description);
            // If the text holds no word character that the pattern can reach, there is no match
            // and the long description is returned untrimmed.
            if (matcher.find()) {
                description = matcher.group() + "...";
            }
        }
        return description;
    }

    public DocProduct getProduct() {
        return fDocSetItemResolver.getDocProductByIndexString(getFieldValue(DocumentationSearchField.PRODUCT));
    }

    public SearchHighlight highlightText(String text) {
        return highlightText(DocumentationSearchField.BODY, text);
    }

    public SearchHighlight highlightText(SearchField searchField, String text) {
        // A null text gives null, but a provider that finds no highlight gives a plain
        // SearchHighlight wrapping the text.
        if (text == null) {
            return null;
        }
        if (fProvider != null) {
            final List<SearchHighlight> searchHighlights = fProvider.getHighlights(
                    convertSearchField(searchField), text);
            return searchHighlights.size() >= 1 ?
                   searchHighlights.get(0) : new SearchHighlight(text);
        } else {
            return new SearchHighlight(text);
        }
    }

    private SearchField convertSearchField(SearchField searchField) {
        if (!fIsStemmingEnable) {
            // With stemming disabled, a stemmed field is replaced by its unstemmed field, so
            // BODY_STEMMING becomes BODY.
            searchField = searchField.getUnStemmedField();
        }
        return searchField;
    }

    public List<SearchHighlight> getHighlights() {
        // Computed at most once, because populateHighlights sets a non-null list even when it
        // fails. Without a provider, an empty list is returned on every call.
        if ((fHighlights == null) && (fProvider != null)) {
            populateHighlights();
        }
        if (fHighlights == null) {
            return Collections.emptyList();
        }
        // Callers get a read-only view of the cached list.
        return Collections.unmodifiableList(fHighlights);
    }

    public String getRequiredProducts() {
        return getFieldValue(DocumentationSearchField.REQUIRED_PRODUCTS);
    }

    private void populateHighlights(){
        try {
            String body = getFieldValue(DocumentationSearchField.BODY_STORED);
            // Prefers the stored body and falls back to the indexed body when the stored value is
            // missing or empty.
            if( body == null || body.isEmpty() ){
                body = getFieldValue(DocumentationSearchField.BODY);
            }
            fHighlights = fProvider.getHighlights(
                    convertSearchField((DocumentationSearchField.BODY_STEMMING)),
                    body);
        }
        catch(Exception e){
            // Any failure from the provider caches an empty list, so the provider is not asked
            // again.
            fHighlights = Collections.emptyList();
        }
    }
    
    public List<ResultCategory> getBreadCrumbs() {
        final String breadCrumbText = getFieldValue(
                DocumentationSearchField.ANCESTOR_LABEL);
        final String relPath = getFieldValue(
                DocumentationSearchField.RELATIVE_PATH);
        final List<ResultCategory> resultCategories =
                adaptResultCategories(breadCrumbText, relPath);
        return resultCategories;
    }

    /**
     * Replaces the result category that points to the page itself with its
     * parent. If there is no parent, nothing is added.
     */
    private static List<ResultCategory> adaptResultCategories(
            String breadCrumbText, String relPath) {
        final List<ResultCategory> resultCategoriesWithCategorySelf =
                CategoryUtils.parseSearchIndexString(breadCrumbText);
        if (relPath == null) {
            return resultCategoriesWithCategorySelf;
        }
        final List<ResultCategory> resultCategories =
                new ArrayList<ResultCategory>();

        for (ResultCategory cat : resultCategoriesWithCategorySelf) {
            // Only the entry whose relative path equals this page's path is replaced. Null entries
            // and all other entries are kept in their original order. For breadcrumbs A, B and the
            // page itself, the result is A, B plus the page's parent if it has one, or just A, B
            // if it has none.
            if (cat != null && relPath.equals(cat.getRelativePath())) {
                ResultCategory parent = cat.getParent();
                if (parent != null) {
                    resultCategories.add(parent);
                }
            } else {
                resultCategories.add(cat);
            }
        }
        return resultCategories;
    }
    
    public Collection<InformationType> getTypes() {
        final String typeValue = getFieldValue(DocumentationSearchField.RESULT_TYPE);
        final Set<InformationType> types = EnumSet.noneOf(InformationType.class);
        if (typeValue != null && !typeValue.isEmpty()) {
            // The value is split on single whitespace characters. Each piece is looked up in the
            // format, and unknown pieces are skipped.
            final String[] typeStrings = typeValue.split("\\s");
            for (String typeString : typeStrings) {
                final InformationType type = fFormat.getInfoTypeByIndexString(typeString);
                if (type != null) {
                    types.add(type);
                }
            }
        }
        // Because an EnumSet is used, duplicate types collapse and iteration follows the
        // declaration order of InformationType.
        return types;
    }

    public ToolboxContentType getToolboxContentType() {
        final String type = getFieldValue(DocumentationSearchField.TOOLBOX_CONTENT_TYPE);
        if (type != null && !type.isEmpty()) {
            try {
                // Upper-casing with Locale.ENGLISH keeps names stable under locales with special
                // case rules. An unknown name makes valueOf throw, which falls back to DOC.
                return ToolboxContentType.valueOf(type.toUpperCase(Locale.ENGLISH));
            } catch (Throwable t) {
                return ToolboxContentType.DOC;
            }
        }
        return ToolboxContentType.DOC;
    }

    private String getFieldValue(DocumentationSearchField field) {
        return fRawResult.getFieldValue(field.getFieldName());
    }
}
