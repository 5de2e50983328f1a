/*
 * Checks that a TraversalStrategyQueue over a directory listing hands out each page of the help
 * folder once, as paths relative to that folder.
 */
package com.mathworks.helpsearch.index;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The pages a classic-format doc set item is indexed from: every page of its help folder, linked
 * or not.
 */
public class TraversalStrategyQueueTest {
    @Test
    public void directoryListingQueuesEveryPageOnce() throws Exception {
        final File helpDir = new File(new File(getClass().getResource("docroot").toURI()), "proda");
        final DocumentQueue queue = new TraversalStrategyQueue(new DirectoryListingTraversalStrategy(helpDir));

        final List<String> pages = new ArrayList<String>();
        // Drains the queue as an indexer would, reporting each page back as done, with a success
        // flag, before asking for the next.
        while (queue.hasNext()) {
            final String page = queue.next();
            pages.add(page);
            queue.updateAfterDocument(new DocumentationDocument(null, null, page), true);
        }

        // Sorted relative paths; the listing covers every page, whether or not anything links to
        // it.
        assertEquals(Arrays.asList("guide/intro.html", "guide/notitle.html", "index.html", "ref/plot.html"), pages);
    }
}
