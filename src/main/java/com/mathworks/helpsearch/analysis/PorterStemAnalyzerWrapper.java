/*
 * Wraps a base analyzer and appends a Porter stemmer to the token stream, but only for
 * documentation fields whose isStemmed is true. Every other field, release-note fields included,
 * gets the base components unchanged.
 */
package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.DocumentationSearchField;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.AnalyzerWrapper;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.en.PorterStemFilter;

public class PorterStemAnalyzerWrapper extends AnalyzerWrapper {

    private final Analyzer fBaseAnalyzer;

    public PorterStemAnalyzerWrapper(final Analyzer baseAnalyzer){
        super(Analyzer.PER_FIELD_REUSE_STRATEGY);
        fBaseAnalyzer=baseAnalyzer;
    }

    @Override
    protected Analyzer getWrappedAnalyzer(String fieldname) {
        return fBaseAnalyzer;
    }

    @Override
    protected TokenStreamComponents wrapComponents(String fieldname,
        TokenStreamComponents components) {
        final DocumentationSearchField searchField=
            DocumentationSearchField.fromFieldName(fieldname);
        if(searchField!=null && searchField.isStemmed()){
           // Unlike the KStem wrapper, the originals are not kept: each token is replaced by its
           // stem, e.g. "running" becomes "run".
           final TokenStream stemmingFilter=
              new PorterStemFilter(components.getTokenStream());
            return new TokenStreamComponents(components.getTokenizer(),stemmingFilter);
        }else{
            return components;    
        }
    }
    
}
