/*
 * Supplies Lucene analyzers for documentation fields: one index-side and one search-side instance
 * per search language, built once into two static maps and returned by the static getters. Each
 * instance wraps a language analyzer from MWAnalyzer. It overrides that analyzer for a few
 * reference-page fields, which split only on newlines (some are also lowercased), and for the
 * ancestor-id field, which splits on whitespace. Any other field name, known or not, goes to the
 * wrapped analyzer.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.Reader;
import java.util.EnumMap;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceTokenizer;

public class DocumentationAnalyzer extends Analyzer {
    /**
     * Filled during class initialization with an entry for every SearchLanguage, so each getter
     * returns the same shared instance on every call.
     */
    private static final Map<SearchLanguage, DocumentationAnalyzer> INDEX_ANALYZERS = buildIndexAnalyzers();
    private static final Map<SearchLanguage, DocumentationAnalyzer> SEARCH_ANALYZERS = buildSearchAnalyzers();

    private final Analyzer fBaseAnalyzer;

    private static Map<SearchLanguage, DocumentationAnalyzer> buildIndexAnalyzers() {
        final Map<SearchLanguage, DocumentationAnalyzer> analyzers =
                new EnumMap<>(SearchLanguage.class);
        for (SearchLanguage language : SearchLanguage.values()) {
            analyzers.put(language, new DocumentationAnalyzer(new MWAnalyzer(language).getIndexAnalyzer()));
        }
        return analyzers;
    }

    private static Map<SearchLanguage, DocumentationAnalyzer> buildSearchAnalyzers() {
        final Map<SearchLanguage, DocumentationAnalyzer> analyzers =
                new EnumMap<>(SearchLanguage.class);
        for (SearchLanguage language : SearchLanguage.values()) {
            analyzers.put(language, new DocumentationAnalyzer(new MWAnalyzer(language).getSearchAnalyzer()));
        }
        return analyzers;
    }

    private DocumentationAnalyzer(Analyzer baseAnalyzer) {
        fBaseAnalyzer = baseAnalyzer;
    }

    /**
     * A null language finds no entry in the EnumMap and yields null.
     */
    public static DocumentationAnalyzer getIndexAnalyzer(SearchLanguage language) {
        return INDEX_ANALYZERS.get(language);
    }

    public static DocumentationAnalyzer getSearchAnalyzer(SearchLanguage language) {
        return SEARCH_ANALYZERS.get(language);
    }

    @Override
    public TokenStream tokenStream(String fieldName, Reader reader) {
        // The reader reaches the base analyzer only when no field-specific stream was built.
        final TokenStream nonStandardStream = getNonStandardTokenStream(fieldName, reader);
        return nonStandardStream == null ? fBaseAnalyzer.tokenStream(fieldName, reader) : nonStandardStream;
    }

    /**
     * Null means the language analyzer should be used. For example, "ref_name" text with the lines
     * "plot" and "Line Properties" gives the tokens "plot" and "line properties".
     */
    private static TokenStream getNonStandardTokenStream(String fieldName, Reader reader) {
        final DocumentationSearchField searchField = DocumentationSearchField.fromFieldName(fieldName);
        if (null != searchField) {
            switch (searchField) {
                case REFPAGE_ENTITY_INFO:
                case REFPAGE_ENTITY_NAME:
                    return new LowerCaseFilter(new NewlineTokenizer(reader));

                case REFPAGE_ENTITY_INFO_CASE:
                case REFPAGE_ENTITY_NAME_CASE:
                case REFPAGE_ENTITY_TYPE:
                    return new NewlineTokenizer(reader);

                case ANCESTOR_ID:
                    return new WhitespaceTokenizer(reader);
            }
        }
        return null;
    }

    /**
     * Every character but '\n' belongs to a token, so each line, spaces included, becomes one
     * token.
     */
    private static class NewlineTokenizer extends CharTokenizer {
        public NewlineTokenizer(Reader reader) {
            super(reader);
        }

        protected boolean isTokenChar(char c) {
            return c != '\n';
        }
    }
}
