package com.mathworks.helpsearch.reference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gets a request's reference data from a strategy, in the order of the request's result
 * comparator. Closing this closes the strategy.
 */
public class ReferenceDataRetriever {
    private final ReferenceRetrievalStrategy fStrategy;

    public ReferenceDataRetriever(ReferenceRetrievalStrategy strategy) {
        fStrategy = strategy;
    }

    public List<ReferenceData> getReferenceData(ReferenceRequest request) {
        final List<ReferenceData> results = new ArrayList<ReferenceData>(fStrategy.getReferenceData(request));
        Collections.sort(results, request.getResultComparator());
        return Collections.unmodifiableList(results);
    }

    public void close() throws IOException {
        fStrategy.close();
    }
}
