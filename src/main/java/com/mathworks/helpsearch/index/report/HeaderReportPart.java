package com.mathworks.helpsearch.index.report;

/**
 * A section heading of a report. The level (1 = top) is shown as that many '#' before the title,
 * for example "## Microdata" at level 2.
 */
public class HeaderReportPart implements ReportPart {
    private final String fTitle;
    private final int fLevel;

    public HeaderReportPart(String title, int level) {
        fTitle = title;
        fLevel = level;
    }

    @Override
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fLevel; i++) {
            text.append('#');
        }
        return text.append(' ').append(fTitle).toString();
    }
}
