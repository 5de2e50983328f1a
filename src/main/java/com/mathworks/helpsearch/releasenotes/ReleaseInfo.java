/*
 * Holds one release name and its description as read back from the release-description index; both
 * values are fixed at construction.
 */
package com.mathworks.helpsearch.releasenotes;

public class ReleaseInfo
{
    private final String fRelease;
    private final String fDescription;
    
    ReleaseInfo(String release, String description)
    {
        fRelease = release;
        fDescription = description;
    }
    
    public String getRelease()
    {
        return fRelease;
    }

    public String getDescription()
    {
        return fDescription;
    }
}
