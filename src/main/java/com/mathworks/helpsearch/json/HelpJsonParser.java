/*
 * Parses JSON text by recursive descent. parse resets the position and calls readValue, which
 * skips whitespace and picks a reader by the next character; readObject and readArray call
 * readValue again for each member, so nested values are read by nested calls. Every reader shares
 * the one cursor fPosition and moves it past what it consumed, and peek turns reading past the end
 * into an error. Error messages report fPosition at the point of failure, so readers that want a
 * better offset set it before throwing.
 */
package com.mathworks.helpsearch.json;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Reads one JSON value into JsonObject, JsonArray and JsonString entities; numbers, booleans and
 * null become entities whose toObject gives a BigDecimal, a Boolean or null. Bad JSON throws an
 * IllegalArgumentException giving the offset.
 */
public class HelpJsonParser {

    /**
     * Strict JSON number grammar: no leading '+', no leading zeros and digits on both sides of a
     * '.', so "-0.5e+3" matches while "01", "1." and "+1" do not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?");

    private final String fJson;

    /**
     * Index of the next unread character; parse sets it to 0, so calling parse again reads the
     * text from the start.
     */
    private int fPosition;

    public HelpJsonParser(String json) {
        fJson = json;
    }

    /**
     * Only whitespace may follow the value.
     */
    public JsonEntity parse() {
        fPosition = 0;
        final JsonEntity entity = readValue();
        skipWhitespace();
        // Without this check "1 2" would parse as 1; with it the error points at the '2'.
        if (fPosition < fJson.length()) {
            throw error("text after the value");
        }
        return entity;
    }

    private JsonEntity readValue() {
        skipWhitespace();
        // Empty or whitespace-only text fails here, because peek throws "unexpected end".
        switch (peek()) {
        case '{':
            return readObject();
        case '[':
            return readArray();
        case '"':
            return new JsonString(readString());
        case 't':
            return readWord("true", Boolean.TRUE);
        case 'f':
            return readWord("false", Boolean.FALSE);
        case 'n':
            return readWord("null", null);
        default:
            // Any other character, digits and '-' included, goes to readNumber, which reports
            // "unknown value" when no valid number starts here.
            return readNumber();
        }
    }

    private JsonObject readObject() {
        final JsonObject object = new JsonObject();
        // Steps over the '{' that readValue has already seen.
        fPosition++;
        skipWhitespace();
        if (peek() == '}') {
            fPosition++;
            return object;
        }
        // Each pass reads one name, colon and value; readSeparator then says whether another
        // property follows, so a trailing comma fails with "expected a property name" at the '}'.
        do {
            skipWhitespace();
            if (peek() != '"') {
                throw error("expected a property name");
            }
            final String name = readString();
            skipWhitespace();
            if (peek() != ':') {
                throw error("expected ':'");
            }
            fPosition++;
            // A repeated name replaces the earlier value, as JsonObject keeps one value per name.
            object.addJsonProperty(name, readValue());
        } while (readSeparator('}'));
        return object;
    }

    private JsonArray readArray() {
        final JsonArray array = new JsonArray();
        fPosition++;
        skipWhitespace();
        if (peek() == ']') {
            fPosition++;
            return array;
        }
        do {
            array.addEntity(readValue());
        } while (readSeparator(']'));
        return array;
    }

    /**
     * Reads a ',' (true) or the closing bracket (false).
     */
    private boolean readSeparator(char close) {
        skipWhitespace();
        final char c = peek();
        if (c != ',' && c != close) {
            throw error("expected ',' or '" + close + "'");
        }
        fPosition++;
        // The separator is consumed in both cases, so after false the position is already past the
        // closing bracket.
        return c == ',';
    }

    /**
     * Finds the closing quote and leaves the escapes to JsonStringUtils.unescapeJsonString.
     */
    private String readString() {
        // Steps over the opening quote; start is the first character inside the string.
        final int start = ++fPosition;
        while (peek() != '"') {
            // A backslash also skips the character after it, so an escaped quote does not end the
            // string; a string with no closing quote runs to the end, where peek throws.
            fPosition += fJson.charAt(fPosition) == '\\' ? 2 : 1;
        }
        // The substring excludes the closing quote, and the post-increment moves past it.
        final String escaped = fJson.substring(start, fPosition++);
        try {
            return JsonStringUtils.unescapeJsonString(escaped);
        }
        catch (RuntimeException e) {
            // The offset given is that of the string's first character, not of the bad escape.
            throw new IllegalArgumentException("Bad JSON: escape in string at offset " + start, e);
        }
    }

    private JsonLiteral readWord(String word, Boolean value) {
        // Only the word is checked, so "truex" passes here and fails later, in parse or
        // readSeparator, at the 'x'.
        if (!fJson.startsWith(word, fPosition)) {
            throw error("unknown value");
        }
        fPosition += word.length();
        return new JsonLiteral(value);
    }

    private JsonLiteral readNumber() {
        final int start = fPosition;
        // Takes every character that can appear in a number and then checks the whole run, so
        // "1-2" is rejected as one value, and an empty run, as at an 'x', also fails the match.
        while (fPosition < fJson.length() && "+-0123456789.eE".indexOf(fJson.charAt(fPosition)) >= 0) {
            fPosition++;
        }
        final String number = fJson.substring(start, fPosition);
        if (!NUMBER_PATTERN.matcher(number).matches()) {
            // Moves back so the error offset points at the start of the bad number rather than its
            // end.
            fPosition = start;
            throw error("unknown value");
        }
        // BigDecimal keeps the digits as written, so long decimals are not rounded as a double
        // would round them.
        return new JsonLiteral(new BigDecimal(number));
    }

    /**
     * The character at the current position; the end of the text is an error.
     */
    private char peek() {
        if (fPosition >= fJson.length()) {
            throw error("unexpected end");
        }
        return fJson.charAt(fPosition);
    }

    private void skipWhitespace() {
        while (fPosition < fJson.length() && " \t\n\r".indexOf(fJson.charAt(fPosition)) >= 0) {
            fPosition++;
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Bad JSON at offset " + fPosition + ": " + message);
    }
}
