/*
 * Parsed content of one release-notes file: release description and notes.
 */
package com.mathworks.helpsearch.releasenotes;

import java.util.List;

interface ReleaseNoteFileParser
{
    String getReleaseDescription();
    List<ReleaseNote> getReleaseNotes();
}
