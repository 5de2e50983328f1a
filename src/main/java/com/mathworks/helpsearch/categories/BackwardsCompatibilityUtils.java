/*
 * Checks each configured index directory in turn and returns true at the first Lucene index that
 * contains the given field. It returns false when none does or when there are no directories.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.search.SearchField;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.File;
import java.io.IOException;

class BackwardsCompatibilityUtils
{
    private BackwardsCompatibilityUtils() {}

    static boolean checkForSearchField(SearchConfig searchConfig, SearchField<? extends SearchField> field)
    {
        for (File indexDir : searchConfig.getIndexDirectories()) {
            IndexLocation fsLocation = new FileSystemIndexLocation(indexDir);
            try {
                // Stops at the first match, so later directories are not opened.
                if (LuceneIndexUtils.indexContainsField(fsLocation, field)) {
                    return true;
                }
            } catch (IOException ignore) {
                // An unreadable index is skipped; the next directory is checked.
            }
        }

        return false;
    }
}
