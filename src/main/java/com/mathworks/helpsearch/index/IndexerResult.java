package com.mathworks.helpsearch.index;

/**
 * Outcome of deciding whether a file goes into the search index.
 */
public enum IndexerResult {
    /** The file should be indexed */
    INDEXED,
    /** The file qualifies for exclusion and should not be indexed */
    EXCLUDED,
    /** The file qualifies for exclusion, but may have links to follow for recursion */
    FOLLOW_LINKS_ONLY
}
