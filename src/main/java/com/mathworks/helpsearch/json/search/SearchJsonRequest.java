/*
 * Holds, in final fields set once by the constructor, everything that the search JSON entities
 * such as FacetDataJsonEntity read. The references are stored as given, with no copies and no null
 * checks, so later changes to the passed lists show through the getters.
 */
package com.mathworks.helpsearch.json.search;

import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchResult;
import com.mathworks.helpsearch.facets.DocFacetResults;
import com.mathworks.search.SearchResults;
import com.mathworks.search.SearchSpellCheck;

import java.util.List;
import java.util.Set;

/**
 * Everything one search answer in JSON is built from: the query, the page of results and the facet
 * results of its search, its spell check, the word groups to highlight together, and the caller's
 * strings.
 */
public class SearchJsonRequest {
    private final DocumentationQuery fQuery;
    private final SearchResults<DocumentationSearchResult> fResults;
    /**
     * Raw list type; its elements are iterated as DocFacetResults of unknown type.
     */
    private final List<DocFacetResults> fFacetResults;
    private final SearchSpellCheck fSearchSpellCheck;
    private final List<Set<String>> fHighlightExpand;
    private final SearchJsonStrings fStrings;

    public SearchJsonRequest(DocumentationQuery query, SearchResults<DocumentationSearchResult> results,
                             List<DocFacetResults> facetResults, SearchSpellCheck searchSpellCheck,
                             List<Set<String>> highlightExpand, SearchJsonStrings strings) {
        fQuery = query;
        fResults = results;
        fFacetResults = facetResults;
        fSearchSpellCheck = searchSpellCheck;
        fHighlightExpand = highlightExpand;
        fStrings = strings;
    }

    public DocumentationQuery getQuery() {
        return fQuery;
    }

    public SearchResults<DocumentationSearchResult> getResults() {
        return fResults;
    }

    /**
     * Returned as an Iterable, which is all FacetDataJsonEntity needs to loop over the facets; a
     * null list makes that loop throw a NullPointerException.
     */
    public Iterable<DocFacetResults> getFacetResults() {
        return fFacetResults;
    }

    public SearchSpellCheck getSearchSpellCheck() {
        return fSearchSpellCheck;
    }

    public List<Set<String>> getHighlightExpand() {
        return fHighlightExpand;
    }

    public SearchJsonStrings getStrings() {
        return fStrings;
    }
}
