package com.mathworks.helpsearch.index.report;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * How a report made of parts reads as plain text.
 */
public class IndexReportTest {

    @Test
    public void rendersPartsInOrderWithTablesAlignedAndListsIndented() {
        final TableReportPart table = new TableReportPart();
        table.addStringPart("Title", "plot");
        table.addPart("Breadcrumbs", new ListReportPart(Arrays.<ReportPart>asList(
            ListReportPart.fromStrings(Arrays.asList("MATLAB (index.html)", "Graphics (graphics.html)"),
                ListReportPart.Direction.HORIZONTAL)), ListReportPart.Direction.VERTICAL));
        table.addPart("Syntax", ListReportPart.fromStrings(Arrays.asList("plot(Y)", "plot(X,Y)"),
            ListReportPart.Direction.VERTICAL));

        IndexReport report = new IndexReport() {
            {
                addParts(new HeaderReportPart("Documentation Document", 2), table);
            }
        };

        assertEquals("## Documentation Document\n"
            + "\n"
            + "Title:       plot\n"
            + "Breadcrumbs: - MATLAB (index.html) | Graphics (graphics.html)\n"
            + "Syntax:      - plot(Y)\n"
            + "             - plot(X,Y)\n", report.toString());
    }
}
