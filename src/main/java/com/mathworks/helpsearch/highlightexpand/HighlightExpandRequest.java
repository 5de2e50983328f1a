/*
 * Turns a search string into a query over the highlight-expand field. The string is split into
 * terms with a regex, and each term becomes an optional clause of one compound expression. The
 * request also carries an optional comparator that the retriever uses to sort results. The public
 * constructor parses a string; the package-private one accepts a ready-made expression.
 */
package com.mathworks.helpsearch.highlightexpand;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchStringParseException;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Comparator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightExpandRequest {
    /**
     * Term forms, tried in order: a parenthesized run without nested parentheses, a double-quoted
     * phrase, or any non-whitespace run; e.g. `(a b) "c d" e` yields `(a b)`, `"c d"` and `e`,
     * keeping brackets and quotes.
     */
    private static final Pattern SEARCH_TERM_PATTERN = Pattern.compile("(\\([^\\(\\)]+\\)|\"[^\"]+\"|\\S+)"); //$NON-NLS-1$
    private static final HighlightExpandSearchField DEFAULT_FIELDS = HighlightExpandSearchField.HIGHLIGHT_EXPAND;

    private final SearchExpression fBaseExpression;
    /**
     * Null unless set, in which case results keep the order in which they were collected.
     */
    private Comparator<Set<String>> resultComparator;
    
    public HighlightExpandRequest(String searchString) throws SearchStringParseException {
        this(buildSearchExpression(searchString));
    }

    HighlightExpandRequest(SearchExpression fBaseExpression) {
        this.fBaseExpression = fBaseExpression;
    }
    
    private static SearchExpression buildSearchExpression(String searchString) throws SearchStringParseException {
        Matcher matcher          = SEARCH_TERM_PATTERN.matcher(searchString);
        CompoundSearchExpression compoundSearchExpression = new CompoundSearchExpression();
        // The field is set once on the compound; an empty string yields a compound with no
        // clauses.
        compoundSearchExpression.addSearchField(DEFAULT_FIELDS);
        while (matcher.find()) {
            SearchExpression searchExpression = new SimpleSearchExpression(matcher.group(), BooleanSearchOperator.SHOULD_OCCUR);
            compoundSearchExpression.addExpression(searchExpression);;
        }
        return compoundSearchExpression;
    }

    public Comparator<Set<String>> getResultComparator() {
        return resultComparator;
    }

    public void setResultComparator(final Comparator<Set<String>> resultComparator) {
        this.resultComparator = resultComparator;
    }

    public SearchExpression getBaseExpression() {
        return fBaseExpression;
    }
}
