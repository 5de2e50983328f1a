/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * The index is missing or cannot be read.
 */
public class SearchIndexException extends SearchException {
    public SearchIndexException(Throwable cause) {
        super(cause);
    }
}
