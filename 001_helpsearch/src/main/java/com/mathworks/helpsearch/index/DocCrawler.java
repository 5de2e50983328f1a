/*
 * Crawls help documents outward from one landing page. The first getPendingDocuments call hands
 * out that page, and each later call returns an empty list. After each document,
 * updateAfterDocument records its path as visited. If the document was indexed, it returns that
 * document's links to follow next.
 */
package com.mathworks.helpsearch.index;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** Implements the crawling logic for traversing the help documents. */
public class DocCrawler implements DocTraversalStrategy
{
    private static final String LANDING_PAGE = "index.html";
    /**
     * Holds the relative paths of every document passed to updateAfterDocument, whether or not it
     * was indexed.
     */
    private final Set<String> fVisitedDocs = new HashSet<String>();
    private boolean fLandingPageVisited = false;

    public Collection<String> updateAfterDocument( DocumentationDocument lastDocument,
                                                   boolean indexed )
    {
        String relPath = lastDocument.getRelativePath();
        fVisitedDocs.add( relPath );
        
        if( indexed )
        {
            List<String> newDocs = new LinkedList<String>();
            
            for( String link : lastDocument.getOutgoingLinks() )
            {
                // Links containing "//" are never followed, and neither are links whose path is
                // already recorded as visited.
                if( !link.contains( "//" ) && !fVisitedDocs.contains( link ) )
                {
                    newDocs.add( link );
                }
            }
            
            return newDocs;
        }
        else
        {
            // A document that was not indexed adds no new links.
            return Collections.emptyList();
        }
    }

    public Collection<String> getPendingDocuments()
    {
        // The flag is set before returning, so only the first call yields the landing page.
        if( !fLandingPageVisited )
        {
            fLandingPageVisited = true;
            List<String> docs = new ArrayList<String>( 1 );
            docs.add( LANDING_PAGE );
            return docs;
        }
        else
        {
            return Collections.emptyList();
        }
    }
}
