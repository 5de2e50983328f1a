/*
 * Pairs each supported documentation language with its directory name, locale and search-engine
 * language; fromDirectory maps a directory name back to its language.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.SearchLanguage;

import java.util.Locale;

/**
 * Enumeration listing supported documentation languages
 */
public enum DocLanguage {
    ENGLISH("en", new Locale("en", "US"), SearchLanguage.ENGLISH),
    JAPANESE("ja_JP", new Locale("ja", "JP"), SearchLanguage.JAPANESE);

    private final String fDirectory;
    private final Locale fLocale;
    private final SearchLanguage fSearchLanguage;

    private DocLanguage(String directory, Locale locale, SearchLanguage searchLanguage) {
        fDirectory = directory;
        fLocale = locale;
        fSearchLanguage = searchLanguage;
    }

    public String getDirectory() {
        return fDirectory;
    }

    public Locale getLocale() {
        return fLocale;
    }

    public SearchLanguage getSearchLanguage() {
        return fSearchLanguage;
    }

    public static DocLanguage fromDirectory(String directory) {
        for (DocLanguage lang : DocLanguage.values()) {
            // Matching is exact and case-sensitive; an unknown directory, or null, gives null
            // rather than the ENGLISH default.
            if (lang.fDirectory.equals(directory)) {
                return lang;
            }
        }
        return null;
    }

    public static DocLanguage getDefault() {
        return ENGLISH;
    }
}
