package com.mathworks.helpsearch.index.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of report parts. A vertical list shows each part on its own line after "- ", with the
 * part's further lines indented under it; a horizontal list shows the parts on one line separated
 * by " | ". An empty list shows as an empty string.
 */
public class ListReportPart implements ReportPart {
    /**
     * How the parts of the list are laid out.
     */
    public enum Direction {
        VERTICAL,
        HORIZONTAL
    }

    private static final String BULLET = "- ";
    private static final String HORIZONTAL_SEPARATOR = " | ";

    private final List<ReportPart> fParts;
    private final Direction fDirection;

    public ListReportPart(List<ReportPart> parts, Direction direction) {
        fParts = new ArrayList<ReportPart>(parts);
        fDirection = direction;
    }

    /**
     * A list of {@link StringReportPart}s, in the collection's order; a null collection gives an
     * empty list.
     */
    public static ListReportPart fromStrings(Collection<String> strings, Direction direction) {
        List<ReportPart> parts = new ArrayList<ReportPart>();
        if (strings != null) {
            for (String string : strings) {
                parts.add(new StringReportPart(string));
            }
        }
        return new ListReportPart(parts, direction);
    }

    @Override
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (ReportPart part : fParts) {
            if (fDirection == Direction.HORIZONTAL) {
                if (text.length() > 0) {
                    text.append(HORIZONTAL_SEPARATOR);
                }
                text.append(part.toText());
            } else {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(BULLET).append(indentFollowingLines(part.toText(), BULLET.length()));
            }
        }
        return text.toString();
    }

    /**
     * Indents every line but the first by the given number of spaces.
     */
    static String indentFollowingLines(String text, int indent) {
        StringBuilder spaces = new StringBuilder("\n");
        for (int i = 0; i < indent; i++) {
            spaces.append(' ');
        }
        return text.replace("\n", spaces.toString());
    }
}
