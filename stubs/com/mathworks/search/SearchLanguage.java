/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

/**
 * The languages an index can be analyzed for.
 */
public enum SearchLanguage {
    ENGLISH, JAPANESE
}
