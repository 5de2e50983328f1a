/*
 * Defines the index fields of one release-note document, each named "rn_" plus its constant name,
 * and how each is indexed, stored, analyzed and stemmed; fromFieldName maps such a name back to
 * its constant. CONTENT is the only field that is stemmed, left unstored and searched with
 * synonyms, and every field has weight 1 and SHOULD_OCCUR.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.SynonymSearchField;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchField;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ReleaseNoteAttribute implements SearchField<ReleaseNoteAttribute>, SynonymSearchField
{
    DOC_SET_ITEM,
    ID,
    INDEX,
    RELEASE,
    CATEGORY,
    CATEGORY_ID,
    FEATURE,
    COMPATIBILITY,
    TITLE,
    TITLE_HTML,
    CONTENT;
    
    /**
     * The whole name must be "rn_" followed by word characters; group 1 is the part after the
     * prefix.
     */
    private static Pattern FIELD_NAME_PATTERN = Pattern.compile("^rn_([\\w_]+)$");
    
    public static ReleaseNoteAttribute fromFieldName(final String fieldName)
    {
        final Matcher m = FIELD_NAME_PATTERN.matcher(fieldName);
        if (m.find())
        {
            final String enumName = m.group(1);
            try
            {
                // English upper-casing maps "rn_category_id" to CATEGORY_ID whatever the default
                // locale; an unknown name makes valueOf throw, which yields null.
                return ReleaseNoteAttribute.valueOf(enumName.toUpperCase(Locale.ENGLISH));
            } 
            catch (final Throwable t)
            {
                return null;
            }
        }
        
        return null;
    }
    
    private static Set<ReleaseNoteAttribute> getIndexedAttributes()
    {
        // TITLE and INDEX are left out, so the other nine constants, TITLE_HTML included, are
        // indexed.
        final EnumSet<ReleaseNoteAttribute> all = EnumSet.complementOf(EnumSet.of(TITLE, INDEX));
        return all;
    }
    
    /**
     * Built from toString, so CATEGORY_ID gets "rn_CATEGORY_ID", which fromFieldName accepts
     * because it upper-cases the captured part.
     */
    private final String fFieldName = String.format("rn_%s", this.toString());
    
    @Override
    public String getFieldName()
    {
        return fFieldName;
    }

    public boolean isIndexed()
    {
        return getIndexedAttributes().contains(this);
    }

    public boolean isStored()
    {
        return this != CONTENT;
    }

    public boolean isAnalyzed()
    {
        return this == CONTENT || this == ID;
    }

    @Override
    public boolean isStemmed()
    {
        return this == CONTENT;
    }

    @Override
    public SearchField getUnStemmedField()
    {
        return this;
    }

    public float getWeight()
    {
        return 1.0F;
    }

    public BooleanSearchOperator getBooleanOperator()
    {
        return BooleanSearchOperator.SHOULD_OCCUR;
    }

    @Override
    public ReleaseNoteAttribute getSearchField()
    {
        return this;
    }

    @Override
    public boolean isSynonymSearchField()
    {
        return this == ReleaseNoteAttribute.CONTENT;
    }
}
