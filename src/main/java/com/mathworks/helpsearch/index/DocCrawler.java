/*
 * Supplies the indexer with pages to visit. getPendingDocuments hands out the landing pages on its
 * first call. After each processed page, updateAfterDocument marks it visited and returns its
 * outgoing links that are not yet visited. When a file locator is present, paths and links are
 * compared in unlocalized form.
 */
package com.mathworks.helpsearch.index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// Begins at the landing pages and then follows outgoing links to pages not yet visited
public class DocCrawler implements DocTraversalStrategy
{
    private static final String[] LANDING_PAGES = { "index.html", "examples.html"};

    private final Set<String> fVisitedDocs = new HashSet<>();
    private final LocalizedFileLocator fFileLocator;
    /**
     * Ensures the landing pages are returned only on the first getPendingDocuments call; later
     * calls return an empty list.
     */
    private boolean fLandingPageVisited = false;

    DocCrawler(LocalizedFileLocator fileLocator)
    {
        fFileLocator = fileLocator;
    }

    public Collection<String> updateAfterDocument(DocumentationDocument lastDocument, boolean indexed)
    {
        String relPath = getUnlocalizedFileName(lastDocument.getRelativePath());
        fVisitedDocs.add(relPath);
        if (indexed) {
            List<String> newDocs = new LinkedList<>();
            for (String link : lastDocument.getOutgoingLinks()) {
                String unlocalizedLink = getUnlocalizedFileName(link);
                if (!unlocalizedLink.contains("//") && !fVisitedDocs.contains(unlocalizedLink)) {
                    newDocs.add(unlocalizedLink);
                }
            }
            return newDocs;
        }
        else {
            return Collections.emptyList();
        }
    }

    private String getUnlocalizedFileName(String path)
    {
        return fFileLocator == null ? path : fFileLocator.getUnlocalizedFileName(path);
    }

    public Collection<String> getPendingDocuments()
    {
        if (!fLandingPageVisited) {
            fLandingPageVisited = true;
            List<String> docs = new ArrayList<>(1);
            docs.addAll(Arrays.asList(LANDING_PAGES));
            return docs;
        }
        else {
            return Collections.emptyList();
        }
    }
}
