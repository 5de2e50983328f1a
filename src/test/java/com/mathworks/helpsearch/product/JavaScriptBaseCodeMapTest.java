/*
 * Runs JavaScriptBaseCodeMap.main on DocSetParserTest's docset-xml folder and checks the
 * basecodes.js it writes into a temporary help folder.
 */
package com.mathworks.helpsearch.product;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main that writes basecodes.js from a doc-set folder.
 */
public class JavaScriptBaseCodeMapTest {
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void writesGlobalSimpleAndMultiMaps() throws Exception {
        final File helpDir = fFolder.newFolder("help");

        // The arguments are the output help folder first, then the doc-set folder.
        JavaScriptBaseCodeMap.main(new String[] { helpDir.getPath(), DocSetParserTest.resource("docset-xml").getPath() });

        final String js = new String(Files.readAllBytes(new File(helpDir, "basecodes.js").toPath()), StandardCharsets.UTF_8);
        // install, whose requirement string is empty, lands in global. AA and 3p are simple codes,
        // and prodb with AA and BB is the only multi entry. prodd appears in none of the three
        // maps.
        assertTrue(js, js.startsWith("function BaseCodeMap() {\n"
            + "    this.global = [\"install\"];\n"
            + "    this.simple = {\n        \"AA\":[\"proda\"],\n        \"3p\":[\"3p\"]\n    };\n"
            + "    this.multi = {\n        \"prodb\":[\"AA\",\"BB\"]\n    };\n"));
        // The generated check returns false as soon as one wanted code is missing from baseCodes.
        assertTrue(js, js.contains("        if ($.inArray(toFind[i],baseCodes) < 0) {\n            return false;\n"));
    }
}
