/*
 * Holds one excerpt of text together with the character ranges of the keyword matches in it. The
 * text is cleaned on construction, the ranges index into that cleaned text, and toString wraps
 * each range in caller-supplied markers.
 */
package com.mathworks.helpsearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHighlight {
    
    private final String fOriginalText;
    private final String fHighlightText;
    private final List<Extent> fExtents = new ArrayList<Extent>();

    public SearchHighlight(String highlightText) {
        this(highlightText, false);
    }

    public SearchHighlight(String highlightText, boolean allowEndWithPeriod) {
        fOriginalText = highlightText;
        // Each newline becomes one space, keeping the length, so offsets found on the original
        // text still line up; a single trailing period is removed only when allowEndWithPeriod is
        // false.
        String cleanedUp = highlightText.replaceAll("\\n", " ");
        if(!allowEndWithPeriod) {
            cleanedUp = cleanedUp.replaceFirst("\\.$", "");
        }
        fHighlightText = cleanedUp;
    }

    /**
     * Extents are expected in ascending, non-overlapping order and within the highlight text,
     * since toString relies on that.
     */
    public void addExtent(int start, int end) {
        fExtents.add(new Extent(start, end));
    }

    public String getHighlightText() {
        return fHighlightText;
    }

    public String getOriginalText() {
        return fOriginalText;
    }
    
    public List<Extent> getExtents() {
        return Collections.unmodifiableList(fExtents);
    }
    
    @Override
    public String toString() {
        return toString("[" , "]");
    }

    /**
     * Walks the extents in order, copying the text between them unchanged; e.g. "plot a line" with
     * extent 0..4 gives "[plot] a line".
     */
    public String toString(String beforeExtent, String afterExtent) {
        StringBuilder out = new StringBuilder();
        int index = 0;
        for (Extent extent : fExtents) {
            out.append(fHighlightText.substring(index, extent.getStart()));
            out.append(beforeExtent);
            out.append(fHighlightText.substring(extent.getStart(), extent.getEnd()));
            out.append(afterExtent);
            index = extent.getEnd();
        }
        out.append(fHighlightText.substring(index));
        return out.toString();
    }

    /**
     * Inner class so getText can read the enclosing highlight's cleaned text.
     */
    public class Extent {
        private int iStart;
        private int iEnd;

        public Extent(int start, int end) {
            iStart = start;
            iEnd = end;
        }

        public int getStart() {
            return iStart;
        }

        public int getEnd() {
            return iEnd;
        }

        public String getText() {
            return getHighlightText().substring(getStart(), getEnd());
        }

        @Override
        public String toString() {
            return "[" + iStart + " : " + iEnd + "]";
        }
        
    }
    
}
