/*
 * Decides which content formats get back-link reports; only DOC_CENTER_DOC does.
 */
package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.ContentFormat;

public class ReportUtils {
    
    public static boolean supportsBacklinks(ContentFormat format) {
        return format == ContentFormat.DOC_CENTER_DOC;
    }   
}
