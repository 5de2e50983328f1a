package com.mathworks.helpsearch.json;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonStringUtils
{
    private static final Pattern NON_ASCII_PATTERN = Pattern.compile("[^\\x00-\\x7f]+");
    /**
     * Each pair is a regex and its replacement: the first element matches a real newline or tab,
     * and the second produces a backslash followed by n or t.
     */
    private static final String[][] JSON_CHARS_ESCAPE = new String[][] { { "\\n", "\\\\n" }, { "\\t", "\\\\t" } };

    private JsonStringUtils() {
    }

    public static String escapeJsonString(String str) {
        //Escape quotes and backslashes
        String escaped = str.replaceAll("[\"\\\\]", "\\\\$0");

        escaped = escapeNonAsciiCharacters(escaped);

        for (final String[] jsonEscape : JSON_CHARS_ESCAPE) {
            escaped = escaped.replaceAll(jsonEscape[0], jsonEscape[1]);
        }
        return escaped;
    }

    private static String escapeNonAsciiCharacters(String toEscape) {
        final Matcher matcher = NON_ASCII_PATTERN.matcher(toEscape);
        final StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            final String replacement = unicodeEscape(matcher.group());
            // quoteReplacement is needed because the escape text starts with a backslash, which
            // appendReplacement would otherwise read as an escape.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String unicodeEscape(String text) {
        if (text.isEmpty()) {
            return text;
        }
        else if (text.length() == 1) {
            return unicodeEscape(text.charAt(0));
        }
        else {
            final StringBuilder result = new StringBuilder();
            // Escaping goes by UTF-16 char, so a character outside the Basic Multilingual Plane
            // yields two escapes, one per surrogate.
            for (final char c : text.toCharArray()) {
                result.append(unicodeEscape(c));
            }
            return result.toString();
        }
    }

    private static String unicodeEscape(char c) {
        return String.format("\\u%04x", (int) c);
    }

    /**
     * Resolves the \n, \t and \\uXXXX escapes; any other escaped character is kept as is.
     */
    public static String unescapeJsonString(String jsonString) {
        final StringBuilder sb = new StringBuilder();
        boolean afterBackslash = false;
        for (int i = 0; i < jsonString.length(); i++) {
            final char currentChar = jsonString.charAt(i);
            // Any char after a backslash other than n, t or u is appended alone, so \" gives " and
            // \\ gives \; a backslash as the final char is dropped.
            if (afterBackslash) {
                afterBackslash = false;
                switch (currentChar) {
                case 'n':
                    sb.append('\n');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u':
                    // Needs four chars after the u: fewer makes substring throw, and non-hex
                    // digits make parseInt throw NumberFormatException.
                    final String unicodeHex = jsonString.substring(i + 1, i + 5);
                    final char unicodeChar = (char) Integer.parseInt(unicodeHex, 16);
                    sb.append(unicodeChar);
                    i += 4;
                    break;
                default:
                    sb.append(currentChar);
                    break;
                }
            }
            else if (currentChar == '\\') {
                afterBackslash = true;
            }
            else {
                sb.append(currentChar);
            }
        }
        return sb.toString();
    }

    public static String toJsonString(String str) {
        return "\"" + escapeJsonString(str) + "\"";
    }
}
