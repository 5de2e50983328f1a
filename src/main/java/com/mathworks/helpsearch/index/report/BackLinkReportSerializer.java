/*
 * Renders a back-link item as its relative path followed by each linking path, separated by single
 * spaces.
 */
package com.mathworks.helpsearch.index.report;

public class BackLinkReportSerializer implements ReportSerializer<BackLinkReportItem>{

    @Override
    public String toReportLine(BackLinkReportItem item) {
        final StringBuilder line = new StringBuilder(item.getRelPath());
        for (String backLink : item.getBackLinks()) {
            line.append(" ").append(backLink);
        }
        return line.toString();
    }
}
