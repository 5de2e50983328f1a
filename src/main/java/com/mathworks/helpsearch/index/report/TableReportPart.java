package com.mathworks.helpsearch.index.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column table of a report: one row per label, in the order added. Each row shows as
 * "label: value" with the values aligned after the longest label; a value's further lines are
 * indented to the same column.
 */
public class TableReportPart implements ReportPart {
    private static final String SEPARATOR = ": ";

    private final List<String> fLabels = new ArrayList<String>();
    private final List<ReportPart> fValues = new ArrayList<ReportPart>();

    public void addPart(String label, ReportPart value) {
        fLabels.add(label);
        fValues.add(value);
    }

    public void addStringPart(String label, String value) {
        addPart(label, new StringReportPart(value));
    }

    @Override
    public String toText() {
        int labelWidth = 0;
        for (String label : fLabels) {
            labelWidth = Math.max(labelWidth, String.valueOf(label).length());
        }
        int valueColumn = labelWidth + SEPARATOR.length();

        StringBuilder text = new StringBuilder();
        for (int row = 0; row < fLabels.size(); row++) {
            if (row > 0) {
                text.append('\n');
            }
            StringBuilder cell = new StringBuilder(String.valueOf(fLabels.get(row))).append(SEPARATOR);
            while (cell.length() < valueColumn) {
                cell.append(' ');
            }
            text.append(cell).append(ListReportPart.indentFollowingLines(fValues.get(row).toText(), valueColumn));
        }
        return text.toString();
    }
}
