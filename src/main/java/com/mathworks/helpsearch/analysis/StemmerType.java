/*
 * Stemmer kinds, with the metadata key under which an index records which stemmer it uses.
 */
package com.mathworks.helpsearch.analysis;

public enum StemmerType {
    NULL, PORTER_STEMMER, K_STEMMER;
    
    public static final String META_STEMMER_TAG = "stemmertype";
}
