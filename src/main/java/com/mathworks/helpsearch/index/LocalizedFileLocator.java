package com.mathworks.helpsearch.index;

import java.io.File;

/**
 * Finds the copy of a documentation file for a locale, e.g. "page_ja_JP.html" for "page.html",
 * and maps a localized name back to the plain one.
 */
public interface LocalizedFileLocator {
    /**
     * Returns the path, relative to parentDir, of the localized copy of relPath if that file
     * exists, else of the plain file.
     */
    String findLocalizedFile(File parentDir, String relPath);

    String getUnlocalizedFileName(String path);

    File findLocalizedFile(File file);
}
