package com.mathworks.helpsearch.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Filling in the base codes of all_product_doc.json from basecodes.properties.
 */
public class AllProductDocBaseCodeMapTest {

    @Rule
    public TemporaryFolder fTempFolder = new TemporaryFolder();

    /**
     * proda keeps its own base code, prodb gets one from the properties, prodc is not in
     * the properties. The file is rewritten compact, with non-ASCII escaped.
     */
    @Test
    public void updateBaseCodeAddsMissingBaseCodesAndRewritesFile() throws Exception {
        final File docSet = copyDocSet("docset");

        new AllProductDocBaseCodeMap().updateBaseCode(docSet.getPath());

        final String written = new String(Files.readAllBytes(new File(docSet, "all_product_doc.json").toPath()),
                StandardCharsets.UTF_8);
        assertEquals("[{\"shortname\":\"proda\",\"displayname\":\"Product A\",\"basecode\":\"ML\"},"
                + "{\"shortname\":\"prodb\",\"displayname\":\"Product B Caf\\u00e9\",\"version\":10.5,\"basecode\":\"SL\"},"
                + "{\"shortname\":\"prodc\",\"displayname\":\"Product \\\"C\\\"\",\"beta\":true}]",
                written);
    }

    @Test
    public void updateBaseCodeWritesNothingWhenJsonIsMissing() throws Exception {
        final File docSet = copyDocSet("docset-without-json");

        new AllProductDocBaseCodeMap().updateBaseCode(docSet.getPath());

        final String[] files = docSet.list();
        Arrays.sort(files);
        assertArrayEquals(new String[] { "basecodes.properties" }, files);
    }

    /**
     * Copies a test doc-set folder, since the job rewrites it.
     */
    private File copyDocSet(String name) throws Exception {
        final Path source = Paths.get(getClass().getResource(name).toURI());
        final File target = fTempFolder.newFolder(name);
        for (File file : source.toFile().listFiles()) {
            Files.copy(file.toPath(), new File(target, file.getName()).toPath());
        }
        return target;
    }
}
