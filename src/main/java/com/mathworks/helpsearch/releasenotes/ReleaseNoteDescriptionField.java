/*
 * Fields of the per-release description document, each named "rn_desc_" plus the lower-case
 * constant name, e.g. "rn_desc_doc_set_item". DOC_SET_ITEM and RELEASE are indexed, unanalyzed and
 * marked MUST_OCCUR; RELEASE and DESCRIPTION are stored, so the doc set can be filtered on but not
 * read back.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.Locale;

enum ReleaseNoteDescriptionField implements SearchField<ReleaseNoteDescriptionField>
{
    DOC_SET_ITEM,
    RELEASE,
    DESCRIPTION;

    public String getFieldName()
    {
        return "rn_desc_" + toString().toLowerCase(Locale.ENGLISH);
    }

    public boolean isIndexed()
    {
        return this != DESCRIPTION;
    }

    public boolean isStored()
    {
        return this != DOC_SET_ITEM;
    }

    public boolean isAnalyzed()
    {
        return false;
    }

    public boolean isStemmed()
    {
        return false;
    }

    public SearchField getUnStemmedField()
    {
        return this;
    }

    public float getWeight()
    {
        return 1.0f;
    }

    public BooleanSearchOperator getBooleanOperator()
    {
        return BooleanSearchOperator.MUST_OCCUR;
    }

    public ReleaseNoteDescriptionField getSearchField()
    {
        return this;
    }
}
