package com.mathworks.helpsearch.index.report;

/**
 * One piece of an {@link IndexReport} (a header, a string, a list or a table) that renders itself
 * as plain text.
 */
public interface ReportPart {
    /**
     * The part as plain text: one or more lines separated by '\n', without a trailing newline.
     * Parts holding other parts indent the nested lines as needed.
     */
    String toText();
}
