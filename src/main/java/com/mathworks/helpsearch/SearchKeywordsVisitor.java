/*
 * Collects the positive search terms of a search expression tree by visiting it. Each visit
 * replaces the stored keyword collection, so getSearchKeywords reports the result of the most
 * recent top-level accept.
 */
package com.mathworks.helpsearch;

import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ExactPhraseSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchVisitor;
import com.mathworks.search.SimpleSearchExpression;
import com.mathworks.search.UnarySearchExpression;
import com.mathworks.search.WildcardSearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SearchKeywordsVisitor implements SearchVisitor {
    
    private Collection<String> fSearchKeywords;
    
    @Override
    public void visit(SimpleSearchExpression simpleExpr) {
        visitUnaryExpression(simpleExpr);
    }
    
    @Override
    public void visit(PartialWordSearchExpression partialExpr) {
        fSearchKeywords = new ArrayList<String>();
        if(!partialExpr.getBooleanOperator().equals(BooleanSearchOperator.MUST_NOT_OCCUR)) {
            // The trailing "*" makes the keyword regex allow more word characters after the
            // partial word.
            fSearchKeywords.add(partialExpr.getSearchString()+"*");
        }
    }
    
    @Override
    public void visit(WildcardSearchExpression wildcardExpr) {
        visitUnaryExpression(wildcardExpr);
    }
    
    @Override
    public void visit(ExactPhraseSearchExpression exactExpr) {
        visitUnaryExpression(exactExpr);
    }
    
    @Override
    public void visit(CompoundSearchExpression compoundExpr) throws SearchException {
        Collection<String> keywords = new ArrayList<String>();
        // Visiting a child overwrites fSearchKeywords, so each child's keywords are copied out
        // right after its visit and the combined list is stored only after the loop; nested
        // compounds work the same way. Duplicates are kept, and the compound's own operator is not
        // checked.
        for(SearchExpression searchExpression : compoundExpr.getExpressions()) {
            searchExpression.accept(this);
            keywords.addAll(getSearchKeywords());
        }
        fSearchKeywords = keywords;
    }
    
    private void visitUnaryExpression(UnarySearchExpression unaryExpr) {
        fSearchKeywords = new ArrayList<String>();
        // Terms marked MUST_NOT_OCCUR contribute no keyword, leaving an empty collection.
        if(!unaryExpr.getBooleanOperator().equals(BooleanSearchOperator.MUST_NOT_OCCUR)) {
            fSearchKeywords.add(unaryExpr.getSearchString());
        }
    }
   
    public Collection<String> getSearchKeywords() {
        // Returns a read-only view; before any visit the field is null, and unmodifiableCollection
        // then throws NullPointerException.
        return Collections.unmodifiableCollection(fSearchKeywords);
    }
    
}
