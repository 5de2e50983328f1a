/*
 * Builds a search expression that limits documentation search to one product, optionally also
 * matching that product's add-ons. The constructor derives one or two subexpressions on the
 * product field from the short name, and equality and hashing use only the short name and add-on
 * flag.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.PartialWordSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductSearchExpression extends CompoundSearchExpression {

    private final String fProductShortName;
    private final boolean fIncludeAddOns;

    public ProductSearchExpression(final String productShortName,
                                   final boolean includeAddOns) {
        super(buildSearchExpressions(productShortName, includeAddOns));
        // The compound as a whole is required, while each of its one or two inner clauses is only
        // optional.
        setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        fProductShortName = productShortName;
        fIncludeAddOns = includeAddOns;
    }

    private static Collection<SearchExpression> buildSearchExpressions(final String shortName,
                                                                       final boolean includeAddOns) {
        // The initial capacity matches the number of clauses added below: two with add-ons, one
        // without.
        final List<SearchExpression> exprs = new ArrayList<SearchExpression>(includeAddOns ? 2 : 1);
        SearchExpression prodExpr = new SimpleSearchExpression(shortName, BooleanSearchOperator.SHOULD_OCCUR);
        prodExpr.addSearchField(DocumentationSearchField.PRODUCT);
        exprs.add(prodExpr);
        if (includeAddOns) {
            // To search all the add-ons, we can search for special products with the
            // product name as the prefix.
            final SearchExpression addOnExpr =
                    new PartialWordSearchExpression(shortName + "::", BooleanSearchOperator.SHOULD_OCCUR);
            addOnExpr.addSearchField(DocumentationSearchField.PRODUCT);
            exprs.add(addOnExpr);
        }
        return exprs;
    }

    @Override
    public int hashCode() {
        // The flag adds 13 or 17, so the same name gives two hashes 4 apart; the short name must
        // be non-null.
        return fProductShortName.hashCode() + (fIncludeAddOns ? 13 : 17);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ProductSearchExpression) {
            final ProductSearchExpression otherExpr = (ProductSearchExpression) obj;
            // The subexpressions are not compared because they are derived entirely from these two
            // fields.
            return otherExpr.fProductShortName.equals(fProductShortName) &&
                   otherExpr.fIncludeAddOns == fIncludeAddOns;
        }
        return false;
    }
}
