/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * A query, its result count, and the corrected query offered for it with that query's count.
 */
public class SearchSpellCheck {
    private final String fOriginalQuery;
    private final int fOriginalResultsCount;
    private String fSpellCheck;
    private int fSpellCheckResultsCount;

    public SearchSpellCheck(String originalQuery, int originalResultsCount) {
        fOriginalQuery = originalQuery;
        fOriginalResultsCount = originalResultsCount;
    }

    public String getOriginalQuery() {
        return fOriginalQuery;
    }

    public int getOriginalResultsCount() {
        return fOriginalResultsCount;
    }

    /**
     * Null until a correction is accepted.
     */
    public String getSpellCheck() {
        return fSpellCheck;
    }

    public void setSpellCheck(String spellCheck) {
        fSpellCheck = spellCheck;
    }

    public int getSpellCheckResultsCount() {
        return fSpellCheckResultsCount;
    }

    public void setSpellCheckResultCount(int count) {
        fSpellCheckResultsCount = count;
    }
}
