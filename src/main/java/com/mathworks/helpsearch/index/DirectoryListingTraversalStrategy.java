/*
 * Lists a help folder's pages once, as paths relative to it, and never queues more after a
 * document. getPendingDocuments walks the tree depth-first through listPages, which sorts each
 * folder's entries so a subfolder's pages appear where its name sorts. fListed then makes later
 * calls return empty lists.
 */
package com.mathworks.helpsearch.index;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Visits every HTML page in a help folder and its subfolders, in name order, without following
 * links.
 */
public class DirectoryListingTraversalStrategy implements DocTraversalStrategy
{
    private final File fHelpDir;
    private boolean fListed = false;

    public DirectoryListingTraversalStrategy(final File helpDir)
    {
        fHelpDir = helpDir;
    }

    /**
     * The whole listing on the first call, and nothing after that.
     */
    public Collection<String> getPendingDocuments()
    {
        if (fListed) {
            return Collections.emptyList();
        }
        fListed = true;
        final List<String> pages = new ArrayList<String>();
        listPages(fHelpDir, "", pages);
        return pages;
    }

    public Collection<String> updateAfterDocument(final DocumentationDocument lastDocument, final boolean indexed)
    {
        return Collections.emptyList();
    }

    private static void listPages(final File dir, final String relDir, final List<String> pages)
    {
        // This is null when dir is not a readable folder, so nothing is added for it.
        final File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (final File file : files) {
            if (file.isDirectory()) {
                // The prefix grows with '/' separators, for example ref/ and then ref/plot.html.
                listPages(file, relDir + file.getName() + "/", pages);
            } else if (file.getName().endsWith(".html")) {
                // The suffix test is case-sensitive.
                pages.add(relDir + file.getName());
            }
        }
    }
}
