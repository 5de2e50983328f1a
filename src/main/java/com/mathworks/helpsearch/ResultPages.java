package com.mathworks.helpsearch;

import com.mathworks.search.SearchResults;

/**
 * The pages of 10 results that a page of results belongs to, and the page numbers listed around
 * it: up to 10, the selected page in the middle where there is room. Page numbers start at 0;
 * the listing end is exclusive.
 */
public class ResultPages {
    public static final int PAGE_SIZE = 10;
    private static final int LISTED_PAGES = 10;

    private final int fSelectedPage;
    private final int fNumPages;

    public ResultPages(SearchResults<DocumentationSearchResult> results) {
        fSelectedPage = results.getStart() / PAGE_SIZE;
        fNumPages = (results.getFullResultCount() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    public int getSelectedPage() {
        return fSelectedPage;
    }

    public int getNumPages() {
        return fNumPages;
    }

    public int getPageListingStart() {
        return Math.max(0, Math.min(fSelectedPage - LISTED_PAGES / 2, fNumPages - LISTED_PAGES));
    }

    public int getPageListingEnd() {
        return Math.min(fNumPages, getPageListingStart() + LISTED_PAGES);
    }
}
