/*
 * Builds the JSON object for one page of documentation search results: a summary line, footer
 * paging data, the raw full search string and a described form of the search text. The
 * constructors chain down to the last one, which derives one-based start and end positions from
 * the results and builds a ResultPages from them. buildJsonEntity then combines the summary, the
 * footer and the two search strings; all state is final and set once.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchResult;
import com.mathworks.helpsearch.ResultPages;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonEntityBuilder;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.search.SearchResults;

public class PageDataJsonEntity extends JsonEntityBuilder
{
    /**
     * Key used by both the summary and footer objects, so clients read the text under the same
     * name in each.
     */
    static final String SUMMARY_TEXT_PROPERTY = "summarytext";
    private final int fStartPos;
    private final int fEndPos;
    private final int fFullResultCount;
    private final SearchJsonStrings fStrings;
    private final ResultPages fPages;
    private final String fFullSearchString;
    private final String fSearchText;

    public PageDataJsonEntity(SearchJsonRequest request) {
        this(request.getResults(), request.getQuery(), request.getStrings());
    }

    /**
     * Package-visible entry point that pulls both the plain and full search strings from the
     * query.
     */
    PageDataJsonEntity(SearchResults<DocumentationSearchResult> results, DocumentationQuery query, SearchJsonStrings strings) {
        this(results, query.getSearchText(), query.getFullSearchString(), strings);
    }

    PageDataJsonEntity(SearchResults<DocumentationSearchResult> results, String searchText, String fullSearchString, SearchJsonStrings
        strings) {
        // Converts the zero-based start into a one-based position for display.
        fStartPos = results.getStart() + 1;
        // The full count caps the end position, so the last page may be short, and an empty result
        // set gives start 1 and end 0.
        fFullResultCount = results.getFullResultCount();
        // 10 results are shown per page
        fEndPos = Math.min(fStartPos + ResultPages.PAGE_SIZE - 1, fFullResultCount);
        // Built from the same results as the positions above, so the footer paging agrees with the
        // summary range.
        fPages = new ResultPages(results);
        fFullSearchString = fullSearchString;
        fSearchText = searchText;
        fStrings = strings;
    }

    @Override
    protected JsonObject buildJsonEntity() {
        final JsonEntity jsonSummaryData = getJsonSummary();
        // The footer repeats the summary text, so both places show the same range.
        final JsonEntity jsonFooterData = getJsonFooter();

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addJsonProperty("summarydata", jsonSummaryData);
        jsonObject.addJsonProperty( "footerdata", jsonFooterData);
        jsonObject.addStringProperty( "searchterm", fFullSearchString);
        // The search text is passed through the strings helper, while the search term is added
        // unchanged.
        jsonObject.addStringProperty( "searchtext", fStrings.getSearchTextDesc(fSearchText));

        return jsonObject;
    }

    private JsonEntity getJsonSummary() {
        final JsonObject jsonObject = new JsonObject();
        final String summaryText = getSummaryText();
        jsonObject.addStringProperty(SUMMARY_TEXT_PROPERTY, summaryText);

        return jsonObject;
    }

    private JsonEntity getJsonFooter() {
        // The selected page and listing start are zero-based, and both are shifted to one-based.
        final int selected = fPages.getSelectedPage() + 1;
        final int start = fPages.getPageListingStart() + 1;
        // The page count is reported as numpages and also caps the listing end.
        final int maxPage = fPages.getNumPages();
        // The listing end is used as given, capped at the page count.
        final int end = Math.min(fPages.getPageListingEnd(), maxPage);

        final JsonObject obj = new JsonObject();
        final String summaryText = getSummaryText();
        obj.addStringProperty(SUMMARY_TEXT_PROPERTY, summaryText);
        obj.addIntProperty("numpages", maxPage);
        obj.addIntProperty("selectedpage", selected);
        obj.addIntProperty("startrange", start);
        obj.addIntProperty("endrange", end);

        return obj;
    }

    /**
     * Reads only final fields, so the summary and footer get identical text.
     */
    private String getSummaryText() {
        // Receives one-based positions and the full count, e.g. (21, 25, 25).
        return fStrings.getResultPageText(fStartPos, fEndPos, fFullResultCount);
    }
}
