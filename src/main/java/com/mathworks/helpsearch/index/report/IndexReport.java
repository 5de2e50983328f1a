package com.mathworks.helpsearch.index.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain-text report about indexing, made of report parts in the order they were added.
 * Subclasses add the parts; {@link #toString()} gives the whole report.
 */
public abstract class IndexReport {
    private final List<ReportPart> fParts = new ArrayList<ReportPart>();

    protected final void addParts(ReportPart... parts) {
        for (ReportPart part : parts) {
            fParts.add(part);
        }
    }

    protected final void addParts(List<ReportPart> parts) {
        fParts.addAll(parts);
    }

    /**
     * The report as plain text: the text of each part, parts separated by a blank line, ending
     * with a newline (empty for a report without parts).
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (ReportPart part : fParts) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part.toText()).append('\n');
        }
        return text.toString();
    }
}
