package com.mathworks.helpsearch.reference;

import java.io.IOException;
import java.util.List;

/**
 * Finds the reference data a request asks for.
 */
public interface ReferenceRetrievalStrategy {
    List<ReferenceData> getReferenceData(ReferenceRequest request);

    void close() throws IOException;
}
