/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * Query text that gives no expression.
 */
public class SearchStringParseException extends SearchException {
    public SearchStringParseException(String message) {
        super(message);
    }
}
