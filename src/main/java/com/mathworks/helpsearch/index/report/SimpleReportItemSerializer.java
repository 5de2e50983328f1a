/*
 * Renders a document as its relative path, a space, then its title; a null title prints as "null".
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.index.DocumentationDocument;

public class SimpleReportItemSerializer implements ReportSerializer<DocumentationDocument> {
    
    @Override
    public String toReportLine(DocumentationDocument item) {
        return item.getRelativePath() + " " + item.getTitle();
    }
}
