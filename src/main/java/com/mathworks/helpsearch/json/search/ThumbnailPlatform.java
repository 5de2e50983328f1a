/*
 * Rewrites thumbnail paths that name the win64 platform folder so they point at this constant's
 * folder.
 */
package com.mathworks.helpsearch.json.search;

import java.util.Locale;

public enum ThumbnailPlatform {
    WIN64, MACI64, GLNXA64;

    private final String fReplacement;

    private ThumbnailPlatform() {
        // Gives each constant its lower-cased folder segment, e.g. MACI64 gives "/maci64/".
        fReplacement = "/" + name().toLowerCase(Locale.ENGLISH) + "/";
    }

    public String correctThumbnailPath(String thumbnailPath) {
        if (this == WIN64) {
            return thumbnailPath;
        }
        // Only the first "/win64/" is replaced, so "/a/win64/b.png" becomes "/a/maci64/b.png" for
        // MACI64; paths without it come back unchanged.
        return thumbnailPath.replaceFirst("/win64/", fReplacement);
    }
}
