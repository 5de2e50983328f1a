package com.mathworks.helpsearch.index.example;

import java.util.Collection;

/**
 * Receives the examples an indexing run found, once the run has ended, and writes their metadata.
 */
public interface ExampleMetadataWriter {
    void createMetadataDocument(Collection<Example> examples);
}
