package com.mathworks.helpsearch;

import com.mathworks.search.SearchLanguage;
import com.mathworks.search.lucene.MWAnalyzer;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceTokenizer;

/**
 * An analyzer which creates tokens for indexed documentation fields.
 * <p/>
 * The ancestor ID field is split on whitespace only, the reference page entity field is split on whitespace and
 * lower-cased, and all other fields are handled by the underlying language-specific analyzer.
 */
public class DocumentationAnalyzer extends Analyzer {
    private final Analyzer fBaseAnalyzer;

    private DocumentationAnalyzer(Analyzer baseAnalyzer) {
        fBaseAnalyzer = baseAnalyzer;
    }

    /**
     * Gets the indexing analyzer to use for documentation when indexing.
     *
     * @param language          The language of the documentation being indexed
     * @return The index analyzer
     */
    public static DocumentationAnalyzer getIndexAnalyzer(SearchLanguage language) {
        // Both factories wrap the language analyzer with the same field rules below. This way the
        // ancestor ID and ref entity tokens match between indexing and searching.
        return new DocumentationAnalyzer(new MWAnalyzer(language).getIndexAnalyzer());
    }

    /**
     * Gets the search analyzer to use for documentation when searching.
     *
     * @param language          The language of the documentation being searched
     * @return The search analyzer
     */
    public static DocumentationAnalyzer getSearchAnalyzer(SearchLanguage language) {
        return new DocumentationAnalyzer(new MWAnalyzer(language).getSearchAnalyzer());
    }

    /**
      * {@inheritDoc}
      */
    @Override
    public TokenStream tokenStream(String fieldName, Reader reader) {
        // Ancestor IDs are space-separated chains, so splitting on whitespace alone keeps each ID,
        // including hyphens and case, as one exact token.
        if (fieldName.equals(DocumentationSearchField.ANCESTOR_ID.getFieldName())) {
            return new WhitespaceTokenizer(reader);
        }
        // Ref entities are whole tokens matched without regard to case. Both indexed and query
        // text are lower-cased.
        if (fieldName.equals(DocumentationSearchField.REFPAGE_ENTITY.getFieldName())) {
            return new LowerCaseFilter(new WhitespaceTokenizer(reader));
        }
        return fBaseAnalyzer.tokenStream(fieldName, reader);
    }
}
