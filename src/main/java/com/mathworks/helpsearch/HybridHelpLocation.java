/*
 * Joins two help locations: relative path parts come from the web location, and files on disk are
 * resolved through the file location.
 */
package com.mathworks.helpsearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HybridHelpLocation extends HelpLocation {
    private final HelpLocation fileLocation;
    private final RelativeHelpLocation webLocation;

    public HybridHelpLocation(HelpLocation fileLocation, RelativeHelpLocation webLocation) {
        this.fileLocation = fileLocation;
        this.webLocation = webLocation;
    }

    @Override
    protected List<String> getRelativePathParts() {
        return webLocation.getRelativePathParts();
    }

    @Override
    protected File toFile(File docRoot) {
        return fileLocation.toFile(docRoot);
    }

    @Override
    public Collection<List<String>> getLookupPaths() {
        // Lists the file location's lookup paths before the web location's, keeping any
        // duplicates.
        Collection<List<String>> lookupPaths = new ArrayList<>();
        lookupPaths.addAll(fileLocation.getLookupPaths());
        lookupPaths.addAll(webLocation.getLookupPaths());
        return lookupPaths;
    }
}
