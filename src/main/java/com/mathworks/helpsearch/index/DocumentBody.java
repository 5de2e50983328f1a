/*
 * Builds the plain text of an HTML page from a stream of text runs and tag names, choosing what
 * separator each run of adjacent tags becomes. A small state machine switches between a text
 * fragment, which appends text directly, and a tag fragment, which gathers consecutive tags and
 * keeps the strongest break among them. The separator is written only when the next text arrives,
 * so tags after the last text add nothing. getBody then normalises whitespace and splits sentences
 * once and caches the result.
 */
package com.mathworks.helpsearch.index;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DocumentBody
{
    /**
     * Declaration order is break strength: a lower ordinal is a stronger break, and
     * updateDominantTagType relies on compareTo for that.
     */
    private enum TagType
    {
        SENTENCE_BREAK("H1", "H2", "H3", "H4", "BR", "P", "HR",
                       "TABLE", "TR", "TD", "DIV", "PRE",
                       "LI", "DL", "DT", "DD"),
        /**
         * Lists no tag names of its own; getDefault makes it the type of every tag not named in
         * the other constants.
         */
        WORD_BREAK,
        POSSIBLE_WORD_BREAK("A"),
        NO_WORD_BREAK("TT", "B", "I", "EM", "SPAN");

        private final String[] iTagNames;

        private TagType(String... tagNames)
        {
            iTagNames = tagNames;
        }

        private String[] getTagNames()
        {
            return iTagNames;
        }

        private static TagType getDefault()
        {
            return WORD_BREAK;
        }
    }

    private static final Map<String,TagType> TAG_TYPE_MAP = buildTagTypeMap();

    private static Map<String, TagType> buildTagTypeMap()
    {
        final Map<String, TagType> map = new HashMap<String, TagType>();
        for (final TagType type : TagType.values())
        {
            for (final String tag : type.getTagNames())
            {
                // Names are uppercased here and again in getTagType, so tag lookups ignore case.
                map.put(tag.toUpperCase(Locale.ENGLISH), type);
            }
        }
        return Collections.unmodifiableMap(map);
    }

    private final StringBuilder fBody = new StringBuilder();
    /**
     * Null until the first append; after that it holds the fragment for the last text or tag
     * appended.
     */
    private DocumentFragment fCurrentFragment = null;

    /**
     * Set by cleanup and returned as is by getBody, so appends made after the first getBody do not
     * show until cleanup runs again.
     */
    private String fFinalBody = null;

    private interface DocumentFragment
    {
        DocumentFragment handleTextAfterFragment(String textAfterFragment);

        DocumentFragment handleTagAfterFragment(String tagName);
    }

    private class TextFragment implements DocumentFragment
    {
        private TextFragment(String retainedText)
        {
            // Fragments write straight into the enclosing instance's shared fBody.
            fBody.append(retainedText);
        }

        @Override
        public DocumentFragment handleTextAfterFragment(String newText)
        {
            fBody.append(newText);
            return this;
        }

        @Override
        public DocumentFragment handleTagAfterFragment(String nextTagName)
        {
            return new TagFragment(nextTagName);
        }
    }

    private class TagFragment implements DocumentFragment
    {
        private TagType iDominantTagType = TagType.NO_WORD_BREAK;

        private TagFragment(String newTagName)
        {
            iDominantTagType = getTagType(newTagName);
        }

        @Override
        public DocumentFragment handleTextAfterFragment(String newText)
        {
            // The separator goes in before the new text, so it lands between the previous text and
            // this one.
            fBody.append(determineTagReplacement(newText));
            return new TextFragment(newText);
        }

        private String determineTagReplacement(String newText)
        {
            switch (iDominantTagType)
            {
                case NO_WORD_BREAK:
                    return "";
                case SENTENCE_BREAK:
                    return "\n";
                case POSSIBLE_WORD_BREAK:
                    // An anchor adds a space only between two letters or digits: "foo", <a>, "bar"
                    // gives "foo bar", while "foo", <a>, ".x" gives "foo.x".
                    return isWordBreakNeeded(newText) ? " " : "";
                default:
                    return " ";
            }
        }

        private boolean isWordBreakNeeded(String nextText)
        {
            // An empty body or empty next text leaves nothing to separate, so no space is added.
            if (fBody.length() != 0 &&
                nextText != null && nextText.length() != 0)
            {
                final char lastPreviousChar = fBody.charAt(fBody.length() - 1);
                final char firstNextChar = nextText.charAt(0);
                return Character.isLetterOrDigit(lastPreviousChar) && Character.isLetterOrDigit(firstNextChar);
                
            }
            return false;
        }

        @Override
        public DocumentFragment handleTagAfterFragment(String newTagName)
        {
            updateDominantTagType(newTagName);
            return this;
        }

        private void updateDominantTagType(String newTagName)
        {
            final TagType newTagType = getTagType(newTagName);
            // For example, B then DIV leaves SENTENCE_BREAK and gives "\n", while A then SPAN
            // keeps POSSIBLE_WORD_BREAK.
            if (newTagType.compareTo(iDominantTagType) < 0)
            {
                iDominantTagType = newTagType;
            }
        }

        private TagType getTagType(String newTagName)
        {
            String upperCaseName = newTagName.toUpperCase(Locale.ENGLISH);
            TagType type = TAG_TYPE_MAP.get(upperCaseName);
            return type == null ? TagType.getDefault() : type;
        }
    }

    public void appendText(String text)
    {
        if (fCurrentFragment == null)
        {
            fCurrentFragment = new TextFragment(text);
        }
        else
        {
            fCurrentFragment = fCurrentFragment.handleTextAfterFragment(text);
        }
    }

    public void appendTagReplacement(String tagName)
    {
        if (fCurrentFragment == null)
        {
            fCurrentFragment = new TagFragment(tagName);
        }
        else
        {
            fCurrentFragment = fCurrentFragment.handleTagAfterFragment(tagName);
        }
    }

    public void cleanup()
    {
        String body = fBody.toString();
        body = body.replaceAll("\\xa0"  , " " )   ;  // &nbsp;
        // Runs before the two-or-more rule, which would otherwise turn a newline and its
        // neighbours into a plain space.
        body = body.replaceAll("\\s*\\n\\s*" , "\n"); // a newline and its adjacent whitespace
        body = body.replaceAll("\\s{2,}"     , " " ); // 2-or-more whitespace characters in a row
        // The lookbehind skips a period that follows another period, so "end. Next" becomes
        // "end.\nNext" but "... " is left as it is.
        body = body.replaceAll("(?<!\\.)\\. ",".\n"); // a single period followed by a space
        fFinalBody = body.trim();
    }

    /**
     * Builds the final text lazily on the first call; the method is synchronized so the null check
     * and cleanup happen as one step.
     */
    public synchronized String getBody()
    {
        if (fFinalBody == null)
        {
            cleanup();
        }
        return fFinalBody;
    }
}
