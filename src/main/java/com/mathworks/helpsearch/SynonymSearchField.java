/*
 * Lets a search field report whether synonym expansion applies to it.
 */
package com.mathworks.helpsearch;

public interface SynonymSearchField {
    boolean isSynonymSearchField();
}
