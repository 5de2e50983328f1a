/*
 * Fetches the example pages for one category list by building a search expression from the list
 * parameters, running it through the search engine and adapting every hit into an ExamplePage. The
 * expression depends on the level: above product level it matches the term index on category
 * ancestor IDs, optionally narrowed by a product filter; at product level it matches the product
 * short name; below that it also requires the category ID among the ancestor IDs. Every variant
 * also rejects hits whose embedded-example field matches 1.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.examples.ExampleSearchField;
import com.mathworks.helpsearch.examples.ExampleSearchResultAdapter;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.ListSearchResultCollector;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResultAdapter;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collections;

/**
 * A leaf item retriever which reads from the search index to retrieve and adapt example lists, based on the parameters for the category list which needs to
 * be built.
 *
 */
class ExampleListRetriever implements CategoryLeafItemRetriever<ExamplePage> {
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;
    private final ProductFilter fProductFilter;

    ExampleListRetriever(final SearchEngine searchEngine, final DocumentationSet docSet) {
        // A null product filter leaves above-product queries unrestricted by product.
        this(searchEngine, docSet, null);
    }

    ExampleListRetriever(final SearchEngine searchEngine, final DocumentationSet docSet, final ProductFilter prodFilter) {
        fSearchEngine = searchEngine;
        fDocSet = docSet;
        fProductFilter = prodFilter;
    }

    @Override
    public Iterable<ExamplePage> getLeafItems(final CategoryListParameters params) {
        final SearchExpression expr = getItemSearchExpression(params);
        return getLeafItems(expr);
    }

    @Override
    public String getListTypeString(final CategoryListParameters params) {
        // The list type is the fixed string example, whatever the parameters.
        return "example";
    }

    private Iterable<ExamplePage> getLeafItems(final SearchExpression expr) {
        final SearchResultAdapter<ExamplePage> adapter = new ExampleSearchResultAdapter(fDocSet);
        // The list collector gathers all adapted results so they can be returned after the search
        // finishes.
        final ListSearchResultCollector<ExamplePage> collector = ListSearchResultCollector.createCollector(adapter);
        try {
            fSearchEngine.search(new SearchCriteria(expr), new SearchResultCollector[] {collector});
            // Returns every collected result, from index 0 up to the collector's result count.
            return collector.getResults(0, collector.getNumResults());
        } catch (final Exception e) {
            // Any exception during search or collection yields an empty list, so a failed search
            // looks the same as one with no matches.
            return Collections.emptyList();
        }
    }

    private SearchExpression getItemSearchExpression(final CategoryListParameters params) {
        // isAboveProductLevel picks the whole-index query; other levels are keyed on product and
        // possibly category.
        final SearchExpression baseExpr = params.isAboveProductLevel() ? getAboveProductExpression() : getCategoryExpression(params);
        final SearchExpression fullPageOnlyExpr = new SimpleSearchExpression("1", BooleanSearchOperator.MUST_NOT_OCCUR);
        fullPageOnlyExpr.addSearchField(ExampleSearchField.EMBEDDED_EXAMPLE);

        return new CompoundSearchExpression(new SearchExpression[] {baseExpr, fullPageOnlyExpr});
    }

    private SearchExpression getAboveProductExpression() {
        final SearchExpression allItemsExpr = new SimpleSearchExpression("index", BooleanSearchOperator.MUST_OCCUR);
        allItemsExpr.addSearchField(ExampleSearchField.CATEGORY_ANCESTOR_IDS);

        if (fProductFilter == null) {
            return allItemsExpr;
        } else {
            // The product filter wraps the all-items expression with its condition on the product
            // field.
            final SearchExpressionFilter filter = fProductFilter.getSearchExpressionFilter(ExampleSearchField.PRODUCT);
            return filter.addFilterToExpression(allItemsExpr);
        }
    }

    private SearchExpression getCategoryExpression(final CategoryListParameters params) {
        // Product level needs only this product clause; deeper levels pair it with a category
        // clause in a compound expression.
        final SearchExpression prodExpr = new SimpleSearchExpression(params.getProductShortName(), BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(ExampleSearchField.PRODUCT);

        if (params.isProductLevel()) {
            return prodExpr;
        } else {
            final SearchExpression catExpr = new SimpleSearchExpression(params.getCategoryId(), BooleanSearchOperator.MUST_OCCUR);
            catExpr.addSearchField(ExampleSearchField.CATEGORY_ANCESTOR_IDS);
            return new CompoundSearchExpression(new SearchExpression[] {catExpr, prodExpr});
        }
    }
}
