package com.mathworks.helpsearch;

import java.io.File;
import java.util.List;

/**
 * Makes files: the location's folder under the doc root, and files below it.
 */
public class FileHelpPathBuilder extends HelpPathBuilder<File> {
    @Override
    protected File createBasePath(final File docRoot, final HelpLocation location) {
        return location.toFile(docRoot);
    }

    @Override
    protected File appendPathParts(File path, final List<String> pathParts) {
        for (final String part : pathParts) {
            path = new File(path, part);
        }
        return path;
    }
}
