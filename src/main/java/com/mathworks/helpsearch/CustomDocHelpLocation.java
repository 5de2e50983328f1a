/*
 * Custom-documentation help location that pairs a fixed help directory with a relative location.
 * Path parts and lookup paths come from the relative location. The file always resolves to the
 * stored directory, whatever doc root is passed in. Equality and hash code combine both fields.
 */
package com.mathworks.helpsearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CustomDocHelpLocation extends HelpLocation {
    private final File helpDirectory;
    private final RelativeHelpLocation relativeLocation;

    public CustomDocHelpLocation(File helpDirectory, RelativeHelpLocation relativeLocation) {
        this.helpDirectory = helpDirectory;
        this.relativeLocation = relativeLocation;
    }

    protected List<String> getRelativePathParts() {
        return relativeLocation.getRelativePathParts();
    }

    /**
     * docRoot is not used; the stored help directory is returned as given.
     */
    protected File toFile(File docRoot) {
        return helpDirectory;
    }

    public Collection<List<String>> getLookupPaths() {
        // The outer collection is copied into a new list so callers can change it, but the inner
        // path lists are the same objects the relative location holds.
        return new ArrayList<List<String>>(relativeLocation.getLookupPaths());
    }

    public int hashCode() {
        return helpDirectory.hashCode() + relativeLocation.hashCode();
    }

    public boolean equals(Object obj) {
        return obj instanceof CustomDocHelpLocation
            && ((CustomDocHelpLocation) obj).helpDirectory.equals(helpDirectory)
            && ((CustomDocHelpLocation) obj).relativeLocation.equals(relativeLocation);
    }

}
