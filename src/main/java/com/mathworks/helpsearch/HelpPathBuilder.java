package com.mathworks.helpsearch;

import java.util.List;

/**
 * Makes paths of type T, such as files or URL strings, from a doc root and a help location.
 */
public abstract class HelpPathBuilder<T> {

    /**
     * The path of the location itself under the doc root, or null when it cannot be resolved.
     */
    protected abstract T createBasePath(T docRoot, HelpLocation location);

    protected abstract T appendPathParts(T path, List<String> pathParts);

    protected List<String> getRelativePathParts(final HelpLocation location) {
        return location.getRelativePathParts();
    }
}
