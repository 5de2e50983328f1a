/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.core.WhitespaceTokenizer;
import org.apache.lucene.analysis.synonym.SolrSynonymParser;
import org.apache.lucene.analysis.synonym.SynonymFilter;
import org.apache.lucene.analysis.synonym.SynonymMap;

/**
 * Synonyms from a file in Solr's format ("a, b, c" or "a => b" a line, # comments), added to a
 * token stream as tokens of type SYNONYM at the same position. A file that cannot be read gives
 * no synonyms.
 */
public class LuceneSynonymFactory {
    private final SynonymMap fSynonyms;

    public LuceneSynonymFactory(File synonymFile) {
        fSynonyms = readSynonyms(synonymFile);
    }

    public TokenStream create(TokenStream input) {
        return fSynonyms == null ? input : new SynonymFilter(input, fSynonyms, true);
    }

    private static SynonymMap readSynonyms(File synonymFile) {
        final Analyzer analyzer = new Analyzer() {
            @Override
            protected TokenStreamComponents createComponents(String fieldName, Reader reader) {
                final Tokenizer source = new WhitespaceTokenizer(LuceneVersion.CURRENT_VERSION, reader);
                return new TokenStreamComponents(source, new LowerCaseFilter(LuceneVersion.CURRENT_VERSION, source));
            }
        };
        try (Reader reader = new InputStreamReader(Files.newInputStream(synonymFile.toPath()), StandardCharsets.UTF_8)) {
            final SolrSynonymParser parser = new SolrSynonymParser(true, true, analyzer);
            parser.parse(reader);
            final SynonymMap synonyms = parser.build();
            return synonyms.fst == null ? null : synonyms;
        } catch (IOException | ParseException e) {
            return null;
        }
    }
}
