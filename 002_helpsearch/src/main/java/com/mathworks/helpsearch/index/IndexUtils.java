/*
 * Classifies HTML tag names, ignoring case, as sentence breaks, word breaks, or neither, using two
 * fixed sets of upper-case names.
 */
package com.mathworks.helpsearch.index;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class IndexUtils {
    private IndexUtils() {
    };

    private static final Set<String> SENTENCE_BREAK_TAGS=new HashSet<String>();
    static {
        SENTENCE_BREAK_TAGS.add("H1");
        SENTENCE_BREAK_TAGS.add("H2");
        SENTENCE_BREAK_TAGS.add("H3");
        SENTENCE_BREAK_TAGS.add("H4");
        SENTENCE_BREAK_TAGS.add("BR");
        SENTENCE_BREAK_TAGS.add("P");
        SENTENCE_BREAK_TAGS.add("HR");
        SENTENCE_BREAK_TAGS.add("TABLE");
        SENTENCE_BREAK_TAGS.add("TR");
        SENTENCE_BREAK_TAGS.add("TD");
        SENTENCE_BREAK_TAGS.add("DIV");
        SENTENCE_BREAK_TAGS.add("PRE");
        SENTENCE_BREAK_TAGS.add("LI");
        SENTENCE_BREAK_TAGS.add("DL");
        SENTENCE_BREAK_TAGS.add("DT");
        SENTENCE_BREAK_TAGS.add("DD");
    }

    /**
     * Tags that DON'T introduce whitespace
     */
    private static final Set<String> NO_SPACE_TAGS=new HashSet<String>();
    static {
        NO_SPACE_TAGS.add("TT");
        NO_SPACE_TAGS.add("A");
        NO_SPACE_TAGS.add("B");
        NO_SPACE_TAGS.add("I");
        NO_SPACE_TAGS.add("SPAN");
    }

    public static boolean isSentenceBreakTag(final String tagName) {
        // Upper-casing with Locale.ENGLISH keeps names such as "li" matching under locales with
        // different case rules.
        return SENTENCE_BREAK_TAGS.contains(tagName.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Any tag in neither set counts as a word break, so unknown tags such as IMG do; a
     * sentence-break tag returns false here, so a tag is never both.
     */
    public static boolean isWordBreakTag(final String tagName) {
        final String upperTag=tagName.toUpperCase(Locale.ENGLISH);
        // TODO Should there also be a list of single-word tags (e.g. IMG)?
        return !NO_SPACE_TAGS.contains(upperTag)&&!SENTENCE_BREAK_TAGS.contains(upperTag);
    }
}
