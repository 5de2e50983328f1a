/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns typed query text into an expression. Each word is required; "quoted text" is an exact
 * phrase; a leading - excludes a word; a word ending in * matches words starting with it, and
 * other * or ? are wildcards. One term gives that term's expression, several give a compound.
 */
public class SearchStringParser {
    private static final Pattern TERM = Pattern.compile("(-?)(?:\"([^\"]*)\"|(\\S+))");

    private SearchStringParser() {
    }

    public static SearchExpression buildExpression(String text) throws SearchStringParseException {
        final List<SearchExpression> terms = new ArrayList<SearchExpression>();
        final Matcher matcher = TERM.matcher(text == null ? "" : text);
        while (matcher.find()) {
            final BooleanSearchOperator operator = matcher.group(1).isEmpty() ?
                BooleanSearchOperator.MUST_OCCUR : BooleanSearchOperator.MUST_NOT_OCCUR;
            if (matcher.group(2) != null) {
                if (!matcher.group(2).trim().isEmpty()) {
                    terms.add(new ExactPhraseSearchExpression(matcher.group(2).trim(), operator));
                }
            } else {
                terms.add(createWordExpression(matcher.group(3), operator));
            }
        }
        if (terms.isEmpty()) {
            throw new SearchStringParseException("No search terms in \"" + text + "\"");
        }
        return terms.size() == 1 ? terms.get(0) : new CompoundSearchExpression(terms);
    }

    /**
     * The same, with the given operator on the result and the given fields on each term.
     */
    public static SearchExpression buildExpression(String text, BooleanSearchOperator operator,
                                                   SearchField... fields) throws SearchStringParseException {
        final SearchExpression expression = buildExpression(text);
        expression.setBooleanOperator(operator);
        for (SearchField field : fields) {
            expression.addSearchField(field);
        }
        return expression;
    }

    private static SearchExpression createWordExpression(String word, BooleanSearchOperator operator) {
        final int firstWildcard = word.replace('?', '*').indexOf('*');
        if (firstWildcard == word.length() - 1 && firstWildcard > 0) {
            return new PartialWordSearchExpression(word.substring(0, firstWildcard), operator);
        }
        if (firstWildcard >= 0) {
            return new WildcardSearchExpression(word, operator);
        }
        return new SimpleSearchExpression(word, operator);
    }
}
