package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.highlightexpand.MwStemSynonymCollector;

import java.io.IOException;

import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.KeywordAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.analysis.tokenattributes.TypeAttribute;

/**
 * Collects both synonym pairs and stemmed words that match their corresponding synonyms.
 * 
 * If the synonym contains a term which matches a term in the input sentence
 * Will store the synonym as well as the stemmed input word
 * 
 * Used for highlight/expand
 */
public class MwKStemSynonymCollectFilter extends TokenFilter {
    private final CharTermAttribute termAttribute = addAttribute(CharTermAttribute.class);
    private final PositionIncrementAttribute posAttribute = addAttribute(PositionIncrementAttribute.class);
    private final TypeAttribute typeAttribute = addAttribute(TypeAttribute.class);
    private final KeywordAttribute keywordAttribute = addAttribute(KeywordAttribute.class);
          
    private final static String SYNONYM_TYPE_KEYWORD = "SYNONYM";

    // Only valid if the current term is stemmed
    private String fPreviousTermString = "";
    // Only valid if the current term is stemmed
    private String fPreviousTermType = "";
    
    /**
     * State belongs to each instance of this filter. It is reset when a stream ends or the filter
     * is reset.
     */
    private boolean fIsPreviousSynonymPair = false;
     
    public MwKStemSynonymCollectFilter (TokenStream in) {
        super(in);
    }

    @Override
    public void reset () throws IOException {
        super.reset();
        fPreviousTermString = "";
        fPreviousTermType = "";
        fIsPreviousSynonymPair = false;
    }

    @Override
    public final boolean incrementToken () throws IOException {
        // if not a token, false;        
        if (!input.incrementToken()) {
            // This is to deal with the case when the last synonym is the input term
            fIsPreviousSynonymPair = false;
            return false;
        }
        
        int positionIncrement = posAttribute.getPositionIncrement();
        
        // An increment of 0 means this token is stacked on the previous one as a variant.
        if (positionIncrement == 0) { 
            // If the current term is stemmed, then we'll add ones that are not keyword
            String currentStemmedString = termAttribute.toString();
            // skip a null or empty previous term

            if (fPreviousTermString != null && !fPreviousTermString.isEmpty()) {
                if (!keywordAttribute.isKeyword()) {                
                    // stemmed word, add word it stemmed off
                    if (SYNONYM_TYPE_KEYWORD.equals(typeAttribute.type())) { // type synonym

                        // only collect the term if the current and previous term types are both synonym
                        // and the previous pair was not already collected
                        if (SYNONYM_TYPE_KEYWORD.equals(fPreviousTermType) && !fIsPreviousSynonymPair) {

                            // Pairs never overlap. For stacked synonyms a, b, c, d this collects
                            // (a, b), skips c and clears the flag, then collects (c, d).
                            addNewMap(currentStemmedString);
                            fIsPreviousSynonymPair = true;

                        } else {
                            // only one type synonym before it
                            fIsPreviousSynonymPair = false;
                        }

                    } else {
                        // stemmed term, ex: callb
                        fIsPreviousSynonymPair = false;
                        // Any stacked non-keyword token that is not a synonym is recorded with the
                        // term before it.
                        addNewMap(currentStemmedString);
                    }
                }
            } 
        }
        // set previous type
        fPreviousTermString = termAttribute.toString();
        fPreviousTermType = typeAttribute.type();
        
        return true;
    }
    
    private void addNewMap(String currentStemmedString) {
        // Writes to a static collector, so pairs accumulate across every stream run through this
        // filter.
        MwStemSynonymCollector.STEM_WORD_MAPPING
        .addStemSynonymTerms(fPreviousTermString, currentStemmedString);
    }

}
