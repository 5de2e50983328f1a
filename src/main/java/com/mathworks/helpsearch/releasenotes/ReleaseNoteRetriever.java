/*
 * Closeable source that answers release note requests with ReleaseNoteResults.
 */
package com.mathworks.helpsearch.releasenotes;

import java.io.Closeable;

public interface ReleaseNoteRetriever extends Closeable {
    ReleaseNoteResults getReleaseNotes(ReleaseNoteRequest request);
}
