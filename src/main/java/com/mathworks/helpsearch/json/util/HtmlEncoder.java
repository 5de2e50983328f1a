/*
 * Static utility with no instances; escapeHtmlEntities copies the text one character at a time and
 * replaces the five characters that have meaning in HTML markup and attribute values.
 */
package com.mathworks.helpsearch.json.util;

/**
 * Escapes text that is echoed back into an HTML page.
 */
public class HtmlEncoder {

    private HtmlEncoder() {
    }

    /**
     * Replaces {@code & < > " '} with character references. Null gives null.
     */
    public static String escapeHtmlEntities(String text) {
        if (text == null) {
            return null;
        }
        // The input length is the least the result can need, since every replacement only
        // lengthens the text: "a<b" becomes "a&lt;b".
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
            // All replacements happen in one pass over the input, so the '&' of a reference just
            // added is never escaped a second time.
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                // A numeric character reference stands for the apostrophe.
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
                break;
            }
        }
        return sb.toString();
    }
}
