package com.mathworks.helpsearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Where the help files of a doc set item live: a list of path parts below the doc root, from
 * which a path builder makes a file or a URL string.
 */
public abstract class HelpLocation {

    /**
     * The builder's base path for this location, with the target parts appended. Each target part
     * may hold several parts separated by '/'; empty parts are dropped, so "/" gives the base path.
     * Returns null when the location cannot be resolved.
     */
    public <T> T buildHelpPath(final T docRoot, final HelpPathBuilder<T> builder, final String... targetParts) {
        final T basePath = builder.createBasePath(docRoot, this);
        if (basePath == null) {
            return null;
        }
        final List<String> parts = new ArrayList<String>();
        for (final String target : targetParts) {
            for (final String part : target.split("/")) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
        }
        return parts.isEmpty() ? basePath : builder.appendPathParts(basePath, parts);
    }

    /**
     * The path parts below the doc root, or null when the location cannot be resolved.
     */
    protected abstract List<String> getRelativePathParts();

    /**
     * The folder of this location under the doc root, or null when it cannot be resolved.
     */
    protected File toFile(final File docRoot) {
        final List<String> parts = getRelativePathParts();
        if (parts == null) {
            return null;
        }
        File folder = docRoot;
        for (final String part : parts) {
            folder = new File(folder, part);
        }
        return folder;
    }

    /**
     * The path-part lists a doc set can look this location up by.
     */
    public abstract Collection<List<String>> getLookupPaths();
}
