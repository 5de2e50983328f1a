/*
 * Wraps a ReferenceDataRetriever so that each request's flat results come back grouped through
 * GroupedReferenceData; close releases the wrapped retriever.
 */
package com.mathworks.helpsearch.reference;

import java.io.IOException;
import java.util.List;

public class GroupedReferenceDataRetriever {
    private ReferenceDataRetriever fRetriever;

    public GroupedReferenceDataRetriever(ReferenceDataRetriever retriever) {
        fRetriever = retriever;
    }

    public GroupedReferenceData getReferenceData(final ReferenceRequest request) {
        List<ReferenceData> rawResults = fRetriever.getReferenceData(request);
        return new GroupedReferenceData(rawResults);
    }

    public void close() throws IOException {
        fRetriever.close();
    }
}
