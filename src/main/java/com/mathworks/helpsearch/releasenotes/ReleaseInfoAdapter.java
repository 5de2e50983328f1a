/*
 * Rebuilds a ReleaseInfo from a search hit by reading its release and description fields, the two
 * ReleaseNoteDescriptionField values marked as stored.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

class ReleaseInfoAdapter implements SearchResultAdapter<ReleaseInfo>
{
    @Override
    public ReleaseInfo adaptResult(SearchResult searchResult)
    {
        String release = searchResult.getFieldValue(ReleaseNoteDescriptionField.RELEASE.getFieldName());
        String description = searchResult.getFieldValue(ReleaseNoteDescriptionField.DESCRIPTION.getFieldName());
        return new ReleaseInfo(release, description);
    }
}
