/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import com.mathworks.search.SearchLanguage;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.util.CharTokenizer;
import org.apache.lucene.util.Version;

/**
 * The base analyzers of a language: English splits on runs of letters and digits and lowercases;
 * Japanese uses Lucene's CJK analysis.
 */
public class MWAnalyzer {
    private final Analyzer fAnalyzer;

    public MWAnalyzer(SearchLanguage language) {
        fAnalyzer = language == SearchLanguage.JAPANESE ?
            new CJKAnalyzer(LuceneVersion.CURRENT_VERSION) : new LetterDigitAnalyzer();
    }

    public Analyzer getIndexAnalyzer() {
        return fAnalyzer;
    }

    public Analyzer getSearchAnalyzer() {
        return fAnalyzer;
    }

    /**
     * Tokens are runs of letters and digits.
     */
    public static class LetterDigitTokenizer extends CharTokenizer {
        public LetterDigitTokenizer(Version matchVersion, Reader reader) {
            super(matchVersion, reader);
        }

        @Override
        protected boolean isTokenChar(int c) {
            return Character.isLetterOrDigit(c);
        }
    }

    private static class LetterDigitAnalyzer extends Analyzer {
        @Override
        protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
            final Tokenizer source = new LetterDigitTokenizer(LuceneVersion.CURRENT_VERSION, reader);
            return new TokenStreamComponents(source, new LowerCaseFilter(LuceneVersion.CURRENT_VERSION, source));
        }
    }
}
