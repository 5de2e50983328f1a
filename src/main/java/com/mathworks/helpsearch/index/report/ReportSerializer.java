/*
 * Turns one report item into a single line of report text.
 */
package com.mathworks.helpsearch.index.report;

public interface ReportSerializer<T> {
    String toReportLine(T item);
}
