/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.store.Directory;

/**
 * Where an index lives.
 */
public interface IndexLocation {
    File getSearchDirectory();

    Directory openDirectory() throws IOException;
}
