package com.mathworks.helpsearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A help location given as a path relative to the doc root, such as "toolbox/foo". The string is
 * parsed when it is first used: backslashes count as '/', and empty parts are dropped.
 */
public class RelativeHelpLocation extends HelpLocation {
    private final String fHelpLocation;

    public RelativeHelpLocation(final String helpLocation) {
        fHelpLocation = helpLocation;
    }

    @Override
    protected List<String> getRelativePathParts() {
        final List<String> parts = new ArrayList<String>();
        for (final String part : fHelpLocation.replace('\\', '/').split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    @Override
    public Collection<List<String>> getLookupPaths() {
        return Collections.singletonList(getRelativePathParts());
    }

    @Override
    public int hashCode() {
        return getRelativePathParts().hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof RelativeHelpLocation
            && ((RelativeHelpLocation) obj).getRelativePathParts().equals(getRelativePathParts());
    }
}
