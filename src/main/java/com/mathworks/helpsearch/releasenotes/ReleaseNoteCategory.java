package com.mathworks.helpsearch.releasenotes;

/**
 * The category of a release note: an id and a display name. Two categories with the same id and
 * name are equal, so the notes of one category group together.
 */
class ReleaseNoteCategory implements ReleaseNoteGroupId
{
    private final String fId;
    private final String fName;

    ReleaseNoteCategory(String id, String name)
    {
        fId = id;
        fName = name;
    }

    @Override
    public String getId()
    {
        return fId;
    }

    @Override
    public String getName()
    {
        return fName;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof ReleaseNoteCategory && fId.equals(((ReleaseNoteCategory) other).fId)
            && fName.equals(((ReleaseNoteCategory) other).fName);
    }

    @Override
    public int hashCode()
    {
        return 31 * fId.hashCode() + fName.hashCode();
    }
}
