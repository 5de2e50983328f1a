/*
 * Field names are resolved against DocumentationSearchField first, and against
 * ReleaseNoteAttribute only when that lookup returns null. The base analyzer serves every field
 * unchanged, and only wrapComponents differs per field.
 */
package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute;
import com.mathworks.search.SearchField;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.AnalyzerWrapper;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.en.KStemFilter;
import org.apache.lucene.analysis.miscellaneous.KeywordRepeatFilter;
import org.apache.lucene.analysis.miscellaneous.RemoveDuplicatesTokenFilter;

/**
 * Analyzer that wraps another analyzer with a stemmer.
 * 
 * The stemmer is applied only to stemmed documentation and release note fields.
 */
public class KStemAnalyzerWrapper extends AnalyzerWrapper {

    private final Analyzer fBaseAnalyzer;

    public KStemAnalyzerWrapper(final Analyzer baseAnalyzer){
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
        SearchField field=DocumentationSearchField.fromFieldName(fieldname);
        if(field==null){
            field=ReleaseNoteAttribute.fromFieldName(fieldname);
        }
        if(field!=null && field.isStemmed()){
            //Strip out duplicate synonyms and use KStem
            TokenStream stemmingFilter=new KeywordRepeatFilter(components.getTokenStream());
            // KeywordRepeatFilter emits each token twice at one position, one copy marked as a
            // keyword. KStemFilter stems only the unmarked copy, so both the original and the stem
            // are kept, e.g. "running" gives "running" and "run".
            stemmingFilter=new KStemFilter(stemmingFilter);
            // Drops the copy whose stem equals the original at the same position, so "plot" stays
            // one token instead of two.
            stemmingFilter=new RemoveDuplicatesTokenFilter(stemmingFilter);
            // The original tokenizer stays the source, so reusing the components with a new reader
            // still feeds the whole chain.
            return new TokenStreamComponents(components.getTokenizer(),stemmingFilter);
        }else{
            return components;    
        }
        
    }
    
}
