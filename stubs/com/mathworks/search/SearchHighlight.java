/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A piece of text and the character ranges in it that matched a keyword.
 */
public class SearchHighlight {
    private final String fOriginalText;
    private final List<Extent> fExtents = new ArrayList<Extent>();

    public SearchHighlight(String text) {
        fOriginalText = text;
    }

    public String getOriginalText() {
        return fOriginalText;
    }

    /**
     * The text on one line: newlines become spaces, so the ranges stay in place.
     */
    public String getHighlightText() {
        return fOriginalText.replace('\n', ' ');
    }

    public void addExtent(int start, int end) {
        fExtents.add(new Extent(start, end));
    }

    public List<Extent> getExtents() {
        return Collections.unmodifiableList(fExtents);
    }

    /**
     * A matched range, end exclusive.
     */
    public static class Extent {
        private final int fStart;
        private final int fEnd;

        public Extent(int start, int end) {
            fStart = start;
            fEnd = end;
        }

        public int getStart() {
            return fStart;
        }

        public int getEnd() {
            return fEnd;
        }
    }
}
