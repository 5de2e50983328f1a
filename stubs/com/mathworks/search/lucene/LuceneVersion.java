/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import org.apache.lucene.util.Version;

/**
 * The Lucene version the analyzers match.
 */
public final class LuceneVersion {
    public static final Version CURRENT_VERSION = Version.LUCENE_4_10_4;

    private LuceneVersion() {
    }
}
