/*
 * Chooses a Lucene analyzer for each field name. The field-name enums are tried in turn:
 * reference, documentation, release note, highlight/expand, category, then example. The first
 * specific analyzer matched is returned; otherwise the base analyzer given to the constructor is
 * used. The specific analyzers split on newlines (with or without lower-casing), on whitespace, or
 * on letter/digit runs with lower-casing. Components from the chosen analyzer are passed on
 * unchanged.
 */
package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.categories.CategorySearchField;
import com.mathworks.helpsearch.examples.ExampleSearchField;
import com.mathworks.helpsearch.highlightexpand.HighlightExpandSearchField;
import com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute;
import com.mathworks.search.lucene.LuceneVersion;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.AnalyzerWrapper;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.core.WhitespaceAnalyzer;
import org.apache.lucene.analysis.util.CharTokenizer;
import org.apache.lucene.util.Version;

public class DocumentationBaseAnalyzer extends AnalyzerWrapper {
    /**
     * A single whitespace analyzer is shared by every identifier-like field. It splits only on
     * whitespace and keeps case.
     */
    private static final Analyzer WHITESPACE_ANALYZER=new WhitespaceAnalyzer(LuceneVersion.CURRENT_VERSION);
    private final Analyzer fBaseAnalyzer;

    public DocumentationBaseAnalyzer(Analyzer baseAnalyzer) {
        // Per-field reuse keeps cached components separate by field name, which matters because
        // each field may map to a different analyzer.
        super(Analyzer.PER_FIELD_REUSE_STRATEGY);
        fBaseAnalyzer = baseAnalyzer;
    }

    /**
     * Order matters. A name recognised by several enums gets the analyzer of the first one
     * checked. A recognised constant that falls to default does not return but moves on to the
     * next enum.
     */
    protected Analyzer getWrappedAnalyzer(String fieldName) {
        final ReferenceSearchField refSearchField=
            ReferenceSearchField.fromFieldName(fieldName);
        if(refSearchField!=null) {
            switch (refSearchField) {
                case ENTITY_INFO:
                case ENTITY_NAME:
                    // Each whole line becomes one lower-cased token, e.g. "Plot Data\nfoo" gives
                    // "plot data" and "foo".
                    return new LowerCaseNewLineAnalyzer(LuceneVersion.CURRENT_VERSION);
                case ENTITY_INFO_CASE:
                case ENTITY_NAME_CASE:
                case ENTITY_TYPE:
                    // Same newline split without lower-casing, so "Plot Data" is kept as one token
                    // with its case.
                    return new NewLineAnalyzer(LuceneVersion.CURRENT_VERSION);
                case CATEGORY_ANCESTOR_IDS:
                case LISTED_CATEGORY_ANCESTOR_IDS:
                case EXTENDED_CAPABILITIES:
                    return WHITESPACE_ANALYZER;
                default:
                    break;
            }
        }
        final DocumentationSearchField searchField=
            DocumentationSearchField.fromFieldName(fieldName);
        if(searchField!=null) {
            // Stemmed documentation fields are handled before the switch, so they never reach the
            // whitespace cases below.
            if (searchField.isStemmed()) {
                return new StemmingPreprocessAnalyzer(LuceneVersion.CURRENT_VERSION);
            } else {
                switch (searchField) {
                    case ANCESTOR_ID:
                    case EXAMPLE_ID:
                    case RESULT_TYPE:
                        return WHITESPACE_ANALYZER;
                    default:
                        break;
                }
            }
        }
        final ReleaseNoteAttribute rnAttr=
            ReleaseNoteAttribute.fromFieldName(fieldName);
        if(rnAttr!=null) {
            switch(rnAttr) {
                case ID:
                    return WHITESPACE_ANALYZER;
                default:
                    break;
            }
        }
        final HighlightExpandSearchField highlightExpandSearchField =
            HighlightExpandSearchField.fromFieldName(fieldName);
        if(highlightExpandSearchField!=null) {
            switch(highlightExpandSearchField) {
                case HIGHLIGHT_EXPAND:
                    return WHITESPACE_ANALYZER;
                default:
                    break;
            }
        }
        final CategorySearchField catSearchField=
            CategorySearchField.fromName(fieldName);
        if(catSearchField!=null) {
            switch(catSearchField) {
                case ANCESTORS:
                case LIST_PAGE_TYPES:
                    return WHITESPACE_ANALYZER;
                default:
                    break;
            }
        }
        final ExampleSearchField exampleSearchField=
            ExampleSearchField.fromFieldName(fieldName);
        // Only analyzed example fields get whitespace splitting; unanalyzed ones fall through to
        // the base analyzer.
        if(exampleSearchField!=null && exampleSearchField.isAnalyzed()) {
            return WHITESPACE_ANALYZER;
        }
        // Fallback for names no enum recognises and for recognised constants without a specific
        // case.
        return fBaseAnalyzer;
    }

    protected TokenStreamComponents wrapComponents(String fieldName,
                                                   TokenStreamComponents components) {
        // No extra filters are added; the chosen analyzer's components are used as built.
        return components;
    }

    protected Reader wrapReader(String fieldName, Reader reader) {
        return super.wrapReader(fieldName, reader);
    }

    /**
     * Every character except newline is a token character, so each line, spaces and tabs included,
     * is one token, and runs of blank lines yield no empty tokens.
     */
    private static class NewlineTokenizer extends CharTokenizer {

        public NewlineTokenizer(Version matchVersion, Reader reader) {
            super(matchVersion, reader);
        }

        @Override
        protected boolean isTokenChar(int c) {
            return (c!='\n');
        }
    }

    private static class LowerCaseNewLineAnalyzer extends Analyzer {
        private final Version matchVersion;

        public LowerCaseNewLineAnalyzer(Version matchVersion) {
            this.matchVersion=matchVersion;
        }

        @Override
        protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
            final Tokenizer source=new NewlineTokenizer(matchVersion,reader);
            final TokenStream filter=new LowerCaseFilter(matchVersion,source);
            return new Analyzer.TokenStreamComponents(source,filter);
        }
    }

    private static class NewLineAnalyzer extends Analyzer {
        private final Version matchVersion;

        public NewLineAnalyzer(Version matchVersion) {
            this.matchVersion=matchVersion;
        }

        @Override
        protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
            final Tokenizer source=new NewlineTokenizer(matchVersion,reader);
            // The tokenizer is both the source and the output stream, with no filter after it.
            return new Analyzer.TokenStreamComponents(source);
        }
    }

    private static class StemmingPreprocessAnalyzer extends Analyzer {
        private final Version matchVersion;

        public StemmingPreprocessAnalyzer(Version matchVersion) {
            this.matchVersion=matchVersion;
        }

        @Override
        protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
            // Tokens are letter/digit runs that are then lower-cased. No stemming happens here;
            // KStemAnalyzerWrapper and PorterStemAnalyzerWrapper add it for fields whose isStemmed
            // is true.
            final Tokenizer source=new MWAnalyzer.LetterDigitTokenizer(matchVersion,reader);
            final TokenStream filter=new LowerCaseFilter(matchVersion,source);
            return new Analyzer.TokenStreamComponents(source,filter);
        }
    }


}
