/*
 * Maps a relative file name to its variant for one locale and back, using one regex that splits a
 * name into a base, an optional locale suffix and an optional final extension. Lookups build the
 * suffixed name and fall back to the plain base plus extension when that file does not exist on
 * disk.
 */
package com.mathworks.helpsearch.index;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocaleFileLocator implements LocalizedFileLocator {
    private final String fLocaleSuffix;
    private final Pattern fLocalePattern;

    public LocaleFileLocator (Locale locale) {
        fLocaleSuffix = getSuffixForLocale(locale);
        // Group 1 is the shortest prefix before an optional locale suffix, and group 2 is a final
        // extension with no slash, backslash or further dot. With suffix "_ja_JP",
        // "doc/page_ja_JP.html" gives "doc/page" and ".html".
        fLocalePattern = Pattern.compile("^(.*?)(?:" +
                                         Pattern.quote(fLocaleSuffix) +
                                         ")?(\\.[^\\\\/.]*)?$");
    }

    /**
     * English gives an empty suffix so names stay unchanged; any other locale gives "_" + language
     * + "_" + country, e.g. "_ja_JP".
     */
    private static String getSuffixForLocale(Locale locale){
        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())){
            return "";
        }
        return "_" + locale.getLanguage() + "_" + locale.getCountry();
    }

    // The extension group is optional and is null for names without an extension.
    private static String getExtension(Matcher matcher){
        String extension = matcher.group(2);
        return extension == null ? "" : extension;
    }
    
    @Override
    public String findLocalizedFile(File parentDir, String relPath){
        Matcher fileMatcher = fLocalePattern.matcher(relPath);
        if (fileMatcher.find()){
            String localized = fileMatcher.group(1) + fLocaleSuffix + getExtension(fileMatcher);
            File toCheck = (parentDir == null) ?
                new File(localized) :
                new File(parentDir, localized);
            // When the localized file is missing, the suffix is dropped, so an already localized
            // input still reduces to its unlocalized name.
            if (doesFileExist(toCheck)){
                return localized;
            } else{
                return fileMatcher.group(1) + getExtension(fileMatcher);
            }
        }
        return relPath;
    }

    @Override
    public String getUnlocalizedFileName(String path){
        Matcher pathMatcher = fLocalePattern.matcher(path);
        if (pathMatcher.find()){
            return pathMatcher.group(1) + getExtension(pathMatcher);
        } else{
            return path;
        }
    }

    @Override
    public File findLocalizedFile(File file) {
        File parentDir = file.getParentFile();
        String correctedFileName = findLocalizedFile(parentDir, file.getName());
        return new File(parentDir, correctedFileName);
    }

    /**
     * Subclasses can override this to decide existence without touching the file system.
     */
    protected boolean doesFileExist(File file){
        return file.exists();
    }
}
