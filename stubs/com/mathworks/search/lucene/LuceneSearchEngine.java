/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchIndexException;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SearchSuggestions;
import com.mathworks.search.SimpleSearchExpression;
import com.mathworks.search.UnarySearchExpression;
import com.mathworks.search.WildcardSearchExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.MultiReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.Terms;
import org.apache.lucene.index.TermsEnum;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.MultiPhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spell.DirectSpellChecker;
import org.apache.lucene.search.spell.SuggestMode;
import org.apache.lucene.search.spell.SuggestWord;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.StringHelper;

/**
 * Searches one or more Lucene indexes together. The index is opened by the first search, or by
 * openIndex, and may be opened again after closeIndex. Hits keep their stored values, so they
 * can be read after the index is closed.
 */
public class LuceneSearchEngine implements SearchEngine {
    private final Analyzer fAnalyzer;
    private final List<SearchField> fDefaultFields;
    private final IndexLocation[] fLocations;
    private final List<Directory> fDirectories = new ArrayList<Directory>();
    private IndexReader fReader;
    private IndexSearcher fSearcher;

    public LuceneSearchEngine(Analyzer searchAnalyzer, Collection<? extends SearchField> defaultFields,
                              IndexLocation... locations) {
        fAnalyzer = searchAnalyzer;
        fDefaultFields = new ArrayList<SearchField>(defaultFields);
        fLocations = locations;
    }

    @Override
    public synchronized void openIndex() throws IOException {
        if (fReader != null) {
            return;
        }
        final List<IndexReader> readers = new ArrayList<IndexReader>();
        try {
            for (IndexLocation location : fLocations) {
                final Directory directory = location.openDirectory();
                fDirectories.add(directory);
                readers.add(DirectoryReader.open(directory));
            }
        } catch (IOException e) {
            for (IndexReader reader : readers) {
                reader.close();
            }
            closeDirectories();
            throw e;
        }
        fReader = readers.size() == 1 ? readers.get(0) : new MultiReader(readers.toArray(new IndexReader[0]), true);
        fSearcher = new IndexSearcher(fReader);
    }

    @Override
    public synchronized void closeIndex() throws IOException {
        if (fReader != null) {
            try {
                fReader.close();
            } finally {
                fReader = null;
                fSearcher = null;
                closeDirectories();
            }
        }
    }

    private void closeDirectories() throws IOException {
        for (Directory directory : fDirectories) {
            directory.close();
        }
        fDirectories.clear();
    }

    @Override
    public void search(SearchCriteria criteria, SearchResultCollector... collectors) throws SearchException {
        final IndexSearcher searcher = openSearcher();
        try {
            final Query query = toQuery(criteria.getSearchExpression());
            final int maxResults = criteria.getMaxResults() > 0 ?
                criteria.getMaxResults() : Math.max(1, searcher.getIndexReader().maxDoc());
            for (ScoreDoc scoreDoc : searcher.search(query, maxResults).scoreDocs) {
                final SearchResult result = new LuceneSearchResult(searcher.doc(scoreDoc.doc), scoreDoc.score);
                for (SearchResultCollector collector : collectors) {
                    collector.examineResult(result);
                }
            }
        } catch (IOException e) {
            throw new SearchException(e);
        }
        for (SearchResultCollector collector : collectors) {
            collector.resultsComplete();
        }
    }

    @Override
    public SearchSuggestions suggest(SearchField field, String partialText, int maxSuggestions) throws SearchException {
        final IndexSearcher searcher = openSearcher();
        final Map<String, Integer> frequencies = new HashMap<String, Integer>();
        try {
            final Terms terms = MultiFields.getTerms(searcher.getIndexReader(), field.getFieldName());
            if (terms != null) {
                final BytesRef prefix = new BytesRef(field.isAnalyzed() ?
                    partialText.toLowerCase(Locale.ENGLISH) : partialText);
                final TermsEnum termsEnum = terms.iterator(null);
                if (termsEnum.seekCeil(prefix) != TermsEnum.SeekStatus.END) {
                    do {
                        if (!StringHelper.startsWith(termsEnum.term(), prefix)) {
                            break;
                        }
                        frequencies.put(termsEnum.term().utf8ToString(), termsEnum.docFreq());
                    } while (termsEnum.next() != null);
                }
            }
        } catch (IOException e) {
            throw new SearchException(e);
        }
        final List<String> words = new ArrayList<String>(frequencies.keySet());
        words.sort((a, b) -> frequencies.get(a).equals(frequencies.get(b)) ?
            a.compareTo(b) : frequencies.get(b) - frequencies.get(a));
        return new SearchSuggestions(words.subList(0, Math.min(maxSuggestions, words.size())));
    }

    /**
     * Corrects the query word by word with Lucene's spell checker over the field's words. The
     * n-th candidate takes each word's n-th correction, or keeps the word when it has fewer.
     */
    @Override
    public List<String> spellCheck(String text, int maxSuggestions, SearchField field) throws SearchException {
        final IndexSearcher searcher = openSearcher();
        final String[] words = text.trim().split("\\s+");
        final List<SuggestWord[]> corrections = new ArrayList<SuggestWord[]>();
        int mostCorrections = 0;
        try {
            final DirectSpellChecker spellChecker = new DirectSpellChecker();
            for (String word : words) {
                final SuggestWord[] suggested = spellChecker.suggestSimilar(new Term(field.getFieldName(), word),
                    maxSuggestions, searcher.getIndexReader(), SuggestMode.SUGGEST_MORE_POPULAR);
                corrections.add(suggested);
                mostCorrections = Math.max(mostCorrections, suggested.length);
            }
        } catch (IOException e) {
            throw new SearchException(e);
        }
        final Set<String> candidates = new LinkedHashSet<String>();
        for (int n = 0; n < mostCorrections && candidates.size() < maxSuggestions; n++) {
            final String[] corrected = Arrays.copyOf(words, words.length);
            for (int i = 0; i < words.length; i++) {
                if (n < corrections.get(i).length) {
                    corrected[i] = corrections.get(i)[n].string;
                }
            }
            candidates.add(String.join(" ", corrected));
        }
        return new ArrayList<String>(candidates);
    }

    private IndexSearcher openSearcher() throws SearchIndexException {
        try {
            openIndex();
        } catch (IOException e) {
            throw new SearchIndexException(e);
        }
        synchronized (this) {
            return fSearcher;
        }
    }

    /**
     * An excluded expression at the top excludes its matches from all documents.
     */
    private Query toQuery(SearchExpression expression) throws IOException {
        final Query query = buildQuery(expression, fDefaultFields);
        if (expression.getBooleanOperator() != BooleanSearchOperator.MUST_NOT_OCCUR) {
            return query;
        }
        final BooleanQuery allBut = new BooleanQuery();
        allBut.add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
        allBut.add(query, BooleanClause.Occur.MUST_NOT);
        return allBut;
    }

    /**
     * An expression without fields of its own searches the fields of the compound around it.
     */
    private Query buildQuery(SearchExpression expression, List<SearchField> inheritedFields) throws IOException {
        final List<SearchField> fields = expression.getSearchFields().isEmpty() ?
            inheritedFields : expression.getSearchFields();
        if (expression instanceof CompoundSearchExpression) {
            final BooleanQuery query = new BooleanQuery();
            boolean onlyExclusions = true;
            for (SearchExpression child : ((CompoundSearchExpression) expression).getExpressions()) {
                query.add(buildQuery(child, fields), toOccur(child.getBooleanOperator()));
                onlyExclusions &= child.getBooleanOperator() == BooleanSearchOperator.MUST_NOT_OCCUR;
            }
            if (onlyExclusions && !query.clauses().isEmpty()) {
                query.add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
            }
            return query;
        }
        final UnarySearchExpression unary = (UnarySearchExpression) expression;
        if (fields.size() == 1) {
            return buildFieldQuery(unary, fields.get(0));
        }
        final BooleanQuery query = new BooleanQuery();
        for (SearchField field : fields) {
            final Query fieldQuery = buildFieldQuery(unary, field);
            fieldQuery.setBoost(field.getWeight());
            query.add(fieldQuery, toOccur(field.getBooleanOperator()));
        }
        return query;
    }

    /**
     * Query text of an analyzed field goes through the analyzer: all its positions are required,
     * and any of the tokens at one position (a word and its synonyms or stems) will do. As in a
     * typed query, a text in double quotes is a phrase, and one in parentheses a group of words
     * any of which will do.
     */
    private Query buildFieldQuery(UnarySearchExpression expression, SearchField field) throws IOException {
        final String name = field.getFieldName();
        String text = expression.getSearchString();
        final boolean quoted = text.length() > 1 && text.startsWith("\"") && text.endsWith("\"");
        if (field.isAnalyzed() && text.length() > 1 && text.startsWith("(") && text.endsWith(")")) {
            final BooleanQuery anyWord = new BooleanQuery();
            for (String word : text.substring(1, text.length() - 1).trim().split("\\s+")) {
                anyWord.add(buildFieldQuery(new SimpleSearchExpression(word), field), BooleanClause.Occur.SHOULD);
            }
            return anyWord;
        }
        if (quoted && field.isAnalyzed()) {
            text = text.substring(1, text.length() - 1);
        }
        if (expression instanceof WildcardSearchExpression) {
            return new WildcardQuery(new Term(name, field.isAnalyzed() ? text.toLowerCase(Locale.ENGLISH) : text));
        }
        if (!field.isAnalyzed()) {
            return expression instanceof PartialWordSearchExpression ?
                new PrefixQuery(new Term(name, text)) : new TermQuery(new Term(name, text));
        }
        final List<List<String>> positions = analyze(name, text);
        if ((quoted || expression instanceof ExactPhraseSearchExpression) && positions.size() > 1) {
            final MultiPhraseQuery phrase = new MultiPhraseQuery();
            for (List<String> tokens : positions) {
                final Term[] terms = new Term[tokens.size()];
                for (int i = 0; i < terms.length; i++) {
                    terms[i] = new Term(name, tokens.get(i));
                }
                phrase.add(terms);
            }
            return phrase;
        }
        final BooleanQuery query = new BooleanQuery();
        for (int p = 0; p < positions.size(); p++) {
            final boolean prefix = expression instanceof PartialWordSearchExpression && p == positions.size() - 1;
            final BooleanQuery anyToken = new BooleanQuery();
            for (String token : positions.get(p)) {
                final Term term = new Term(name, token);
                anyToken.add(prefix ? new PrefixQuery(term) : new TermQuery(term), BooleanClause.Occur.SHOULD);
            }
            query.add(anyToken, BooleanClause.Occur.MUST);
        }
        return query;
    }

    private List<List<String>> analyze(String fieldName, String text) throws IOException {
        final List<List<String>> positions = new ArrayList<List<String>>();
        try (TokenStream tokens = fAnalyzer.tokenStream(fieldName, text)) {
            final CharTermAttribute term = tokens.addAttribute(CharTermAttribute.class);
            final PositionIncrementAttribute increment = tokens.addAttribute(PositionIncrementAttribute.class);
            tokens.reset();
            while (tokens.incrementToken()) {
                if (positions.isEmpty() || increment.getPositionIncrement() > 0) {
                    positions.add(new ArrayList<String>());
                }
                final List<String> atPosition = positions.get(positions.size() - 1);
                if (!atPosition.contains(term.toString())) {
                    atPosition.add(term.toString());
                }
            }
            tokens.end();
        }
        return positions;
    }

    private static BooleanClause.Occur toOccur(BooleanSearchOperator operator) {
        switch (operator) {
            case MUST_NOT_OCCUR:
                return BooleanClause.Occur.MUST_NOT;
            case SHOULD_OCCUR:
                return BooleanClause.Occur.SHOULD;
            default:
                return BooleanClause.Occur.MUST;
        }
    }

    /**
     * A hit with its stored values; of a field stored twice, the first value.
     */
    private static class LuceneSearchResult implements SearchResult {
        private final Map<String, String> fValues = new HashMap<String, String>();
        private final float fScore;

        LuceneSearchResult(Document document, float score) {
            for (IndexableField field : document.getFields()) {
                fValues.putIfAbsent(field.name(), field.stringValue());
            }
            fScore = score;
        }

        @Override
        public String getFieldValue(String fieldName) {
            return fValues.get(fieldName);
        }

        @Override
        public float getScore() {
            return fScore;
        }
    }
}
