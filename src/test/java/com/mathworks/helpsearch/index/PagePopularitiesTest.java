/*
 * Checks how PagePopularities turns the "path count" lines of a resources folder's hits.txt into a
 * map from page path to popularity value. The first test traces how paths and values are derived.
 * The second shows that a missing hits file gives an empty map and no error.
 */
package com.mathworks.helpsearch.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The page popularity that indexing boosts pages with, read from hits.txt.
 */
public class PagePopularitiesTest {
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void readsOneValuePerPageFromTheHitCounts() throws Exception {
        final File resources = fFolder.newFolder("resources");
        // Five lines: a path with a leading "techdoc/" part, a low count, one path listed twice,
        // and a line with no count, which the asserts expect to be skipped.
        Files.write(new File(resources, "hits.txt").toPath(), Arrays.asList(
            "techdoc/ref/plot.html 4000",
            "ref/line.html 999",
            "ref/axes.html 2000",
            "no-count.html",
            "ref/axes.html 1000"), StandardCharsets.UTF_8);

        final Map<String, Integer> popularities = new PagePopularities(resources).getPopularities();

        assertEquals(3, popularities.size());
        // The key loses its "techdoc/" prefix, and the count of 4000 comes back as 3, not as the
        // raw count.
        assertEquals(Integer.valueOf(3), popularities.get("ref/plot.html"));
        assertEquals(Integer.valueOf(0), popularities.get("ref/line.html"));
        // Counts of 2000 and then 1000 for the same page give 1, the value of the 1000 line, so
        // the earlier entry is overwritten.
        assertEquals("a later line wins", Integer.valueOf(1), popularities.get("ref/axes.html"));
    }

    @Test
    public void missingHitsFileGivesNoPopularities() throws Exception {
        // newFolder makes an empty directory, so there is no hits.txt in it.
        assertTrue(new PagePopularities(fFolder.newFolder("empty")).getPopularities().isEmpty());
    }
}
