package com.mathworks.helpsearch.index.report;

/**
 * A single value of a report, shown as is; a null value shows as an empty string.
 */
public class StringReportPart implements ReportPart {
    private final String fValue;

    public StringReportPart(String value) {
        fValue = value;
    }

    @Override
    public String toText() {
        return fValue == null ? "" : fValue;
    }
}
