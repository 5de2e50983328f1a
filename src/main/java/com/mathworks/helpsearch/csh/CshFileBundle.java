package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.DocLanguage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One context-sensitive help file, a .map file or topicmaps.loc, with its copy for a language.
 * Each holds key=value lines in the properties format, read as UTF-8. The copy name_xx_YY.ext
 * beside the base file (xx_YY from the language's locale) overrides the entries it repeats.
 */
class CshFileBundle {
    private final File fBaseFile;
    private final DocLanguage fLanguage;

    CshFileBundle(final File baseFile, final DocLanguage language) {
        fBaseFile = baseFile;
        fLanguage = language;
    }

    File getBaseFile() {
        return fBaseFile;
    }

    Map<String, String> getCshFileEntries() throws IOException {
        final Map<String, String> entries = new HashMap<String, String>();
        readEntries(fBaseFile, entries);
        final String name = fBaseFile.getName();
        final int dot = name.lastIndexOf('.');
        final File localizedFile = new File(fBaseFile.getParentFile(),
                name.substring(0, dot) + '_' + fLanguage.getLocale() + name.substring(dot));
        if (localizedFile.isFile()) {
            readEntries(localizedFile, entries);
        }
        return entries;
    }

    private static void readEntries(final File file, final Map<String, String> entries) throws IOException {
        final Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        for (final String key : properties.stringPropertyNames()) {
            entries.put(key, properties.getProperty(key));
        }
    }
}
