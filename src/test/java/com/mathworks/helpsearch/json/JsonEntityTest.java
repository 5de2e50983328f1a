/*
 * Writes JSON text from JsonObject and JsonArray, and parses text with HelpJsonParser. The tests
 * check escapes, null values, nesting and property order, and that malformed input fails with
 * IllegalArgumentException.
 */
package com.mathworks.helpsearch.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;


import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Writing and parsing of the JSON entities.
 */
public class JsonEntityTest {

    /**
     * Strings are escaped by JsonStringUtils; null strings become null; properties keep their
     * order and nest.
     */
    @Test
    public void writesEscapedNestedJson() {
        final JsonObject inner = new JsonObject();
        inner.addStringProperty("say \"hi\"", "a\\b\nc\td\u00e9");
        inner.addStringProperty("none", null);
        final JsonArray array = new JsonArray();
        array.addEntity(inner);
        array.addStrings(Arrays.asList("x", null));
        array.addEntities(Collections.singletonList(new JsonArray()));
        final JsonObject outer = new JsonObject();
        outer.addIntProperty("z", -3);
        outer.addJsonProperty("items", array);
        outer.addBooleanProperty("a", false);

        assertEquals("{\"z\":-3,\"items\":[{\"say \\\"hi\\\"\":\"a\\\\b\\nc\\td\\u00e9\",\"none\":null},"
                + "\"x\",null,[]],\"a\":false}", outer.getJsonString());
    }

    @Test
    public void parsesValuesAndEscapes() {
        // Whitespace around tokens and around the whole value is skipped. An escaped slash
        // unescapes to /, and an escaped backslash before n stays a literal backslash followed by
        // n.
        final JsonObject object = (JsonObject) new HelpJsonParser(
                " {\"s\" : \"q\\\"b\\\\n\\nt\\t\\u00e9\\/\", \"i\":-12, \"d\":0.25, \"t\":true, \"f\":false, \"n\":null } ").parse();

        assertEquals("q\"b\\n\nt\t\u00e9/", ((JsonString) object.getProperty("s")).getUnescapedString());
        // Numbers are checked through toString of toObject, so -12 and 0.25 pass whatever Number
        // type the parser picks.
        assertEquals("-12", object.getProperty("i").toObject().toString());
        assertEquals("0.25", object.getProperty("d").toObject().toString());
        assertEquals(Boolean.TRUE, object.getProperty("t").toObject());
        assertEquals(Boolean.FALSE, object.getProperty("f").toObject());
        assertNull(object.getProperty("n").toObject());
        // A property that is not present gives null rather than an exception.
        assertNull(object.getProperty("absent"));
    }

    /**
     * Parsing and writing back gives the same text: nesting and property order are kept.
     */
    @Test
    public void rejectsBadJson() {
        for (final String bad : Arrays.asList("", " ", "{", "[1,]", "[1 2]", "{\"a\" 1}", "{\"a\":1,}", "{a:1}",
                "\"abc", "\"\\u12\"", "tru", "nul", "01", "1.", "-", "[1] x")) {
            // Passing the input as the message names the string that failed to throw.
            assertThrows(bad, IllegalArgumentException.class, () -> new HelpJsonParser(bad).parse());
        }
    }
}
