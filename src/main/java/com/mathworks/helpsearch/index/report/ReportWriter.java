/*
 * Writes a collection of items to a file, one serialized line each, using the serializer given at
 * construction.
 */
package com.mathworks.helpsearch.index.report;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public class ReportWriter<T> {
    private final File fFile;
    private final ReportSerializer<T> fSerializer;

    public ReportWriter(File file, ReportSerializer<T> serializer) {
        fFile = file;
        fSerializer = serializer;
    }

    public void writeReport(Collection<T> items) throws IOException {
        // With no items, the file is removed rather than left empty, so an earlier report does not
        // remain.
        if (items == null || items.isEmpty()) {
            if (fFile.exists()) {
                fFile.delete();
            }
        }
        else {
            // Any existing file is overwritten, not appended to.
            final FileWriter writer = new FileWriter(fFile);
            try {
                for (T item : items) {
                    final String line = fSerializer.toReportLine(item);
                    writer.append(line);
                    writer.append("\n");
                }
            }
            finally {
                writer.close();
            }
        }
    }
}
