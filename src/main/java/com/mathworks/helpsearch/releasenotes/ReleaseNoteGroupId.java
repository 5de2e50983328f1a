/*
 * Exposes an id and a display name for a release-note group.
 */
package com.mathworks.helpsearch.releasenotes;

interface ReleaseNoteGroupId
{
    public String getId();
    public String getName();
}
