/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.io.IOException;

/**
 * Writes index documents into an index.
 */
public interface Indexer {
    void openIndex() throws IOException;

    void closeIndex() throws IOException;

    void addDocument(IndexDocument<?> document) throws IOException;
}
