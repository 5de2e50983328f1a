/*
 * Builds a search query for the reference pages under a category and returns the matching
 * ReferenceData as leaf items. getLeafItems makes a ReferenceDataRetriever over a
 * SearchEngineReferenceStrategy, then pairs a category and product expression from
 * getBaseExpression with the entity types taken from the "type" option. The expression depends on
 * the level in CategoryListParameters. Above product level it matches items under the "index"
 * category, optionally narrowed by the product filter. At product level it pairs the product with
 * "index", and below that it pairs the product with the requested category id.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.SearchExpressionFilter;
import com.mathworks.helpsearch.product.DocAddOn;
import com.mathworks.helpsearch.product.DocCustomToolbox;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocSetItemVisitor;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.helpsearch.reference.ReferenceDataRetriever;
import com.mathworks.helpsearch.reference.ReferenceRequest;
import com.mathworks.helpsearch.reference.ReferenceRetrievalStrategy;
import com.mathworks.helpsearch.reference.ReferenceSearchRequest;
import com.mathworks.helpsearch.reference.SearchEngineReferenceStrategy;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SimpleSearchExpression;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

/**
 *  Retrieves reference information for the provided category.
 *
 */
class ReferenceListRetriever implements CategoryLeafItemRetriever<ReferenceData> {
    private final SearchEngine fSearchEngine;
    private final DocumentationSet fDocSet;
    private final ProductFilter fProductFilter;
    /**
     * Chooses the category field that every category term searches: the full ancestor-id field
     * when true, the listed-only ancestor-id field when false.
     */
    private final boolean fIncludeUnlistedItems;

    /**
     * With no product filter, above-product-level requests get the plain "index" expression with
     * no product narrowing.
     */
    ReferenceListRetriever(SearchEngine searchEngine,
                                  DocumentationSet docSet,
                                  boolean includeUnlistedItems) {
        this(searchEngine, docSet, null, includeUnlistedItems);
    }

    ReferenceListRetriever(SearchEngine searchEngine,
                                  DocumentationSet docSet,
                                  ProductFilter prodFilter,
                                  boolean includeUnlistedItems) {
        fSearchEngine = searchEngine;
        fDocSet = docSet;
        fProductFilter = prodFilter;
        fIncludeUnlistedItems = includeUnlistedItems;
    }


    /**
     * A new retriever and request are built on every call, so no state is kept between calls.
     */
    public Iterable<ReferenceData> getLeafItems(CategoryListParameters params) {
        ReferenceDataRetriever refRetriever = getRetriever();
        ReferenceRequest request = buildRequest(params);
        return refRetriever.getReferenceData(request);
    }

    /**
     * The "type" option doubles as the list page type. SearchEngineCategoryRetriever uses it to
     * restrict root node searches. It is null when the option is absent.
     */
    public String getListTypeString(CategoryListParameters params) {
        return params.getOptions().get("type");
    }


    /**
     * Protected so a subclass can supply another retriever. The default searches fSearchEngine
     * over fDocSet.
     */
    protected ReferenceDataRetriever getRetriever() {
        ReferenceRetrievalStrategy refStrategy =
            new SearchEngineReferenceStrategy(fSearchEngine, fDocSet);
        return new ReferenceDataRetriever(refStrategy);
    }

    private ReferenceRequest buildRequest(CategoryListParameters params) {
        SearchExpression expr = getBaseExpression(params);
        ReferenceSearchRequest request = new ReferenceSearchRequest(expr);

        Map<String, String> options = params.getOptions();

        // An absent or unresolvable type gives an empty collection, and that collection is still
        // added to the request.
        Collection<RefEntityType> refTypes = findRefEntityTypes(options);
        request.addReferenceTypes(refTypes);

        return request;
    }

    /**
     * Branches are tried in order: above product level first, then product level, else a specific
     * category. Example: product "p" at product level gives product term "p" combined with the
     * category term "index".
     */
    private SearchExpression getBaseExpression(CategoryListParameters params) {
        if (params.isAboveProductLevel()) {
            return createAllProductsExpression();
        }
        // The product term is the visitor's string, so an add-on is matched by its
        // parent-qualified name rather than its bare short name.
        String docSetItemSearchString = getDocSetItemSearchString(params.getProductShortName());
        SearchExpression prodExpr =
            new SimpleSearchExpression(docSetItemSearchString, BooleanSearchOperator.MUST_OCCUR);
        prodExpr.addSearchField(ReferenceSearchField.PRODUCT);

        if (params.isProductLevel()) {
            SearchExpression listedOnlyExpr = createCategoryExpression("index");
            return new CompoundSearchExpression(new SearchExpression[] {prodExpr, listedOnlyExpr});
        }
        else {
            SearchExpression catExpr = createCategoryExpression(params.getCategoryId());
            return new CompoundSearchExpression(new SearchExpression[] {catExpr, prodExpr});
        }

    }

    private String getDocSetItemSearchString(String shortName) {
        DocSetItem docSetItem = fDocSet.getDocSetItemByShortName(shortName);
        return docSetItem.accept(new DocSetItemSearchStringVisitor());
    }

    /**
     * Maps a doc set item to the string matched against the product field. A product gives its
     * short name, and an add-on gives "parent::addon", so add-on "a" of product "p" gives "p::a".
     * Custom toolboxes throw IllegalArgumentException, so such requests fail before any search
     * runs.
     */
    private static class DocSetItemSearchStringVisitor implements DocSetItemVisitor<String> {

        public String visitDocProduct(DocProduct product) {
            return product.getShortName();
        }

        public String visitDocAddOn(DocAddOn addOn) {
            return addOn.getParentProduct().getShortName() + "::" + addOn.getShortName();
        }

        public String visitDocCustomToolbox(DocCustomToolbox customToolbox) {
            throw new IllegalArgumentException("Reference lists are only supported for products and support packages");
        }
    }

    /**
     * With no product filter, all items under "index" match regardless of product. Otherwise the
     * filter wraps the category expression with its product-field constraint.
     */
    private SearchExpression createAllProductsExpression() {
        SearchExpression catExpr = createCategoryExpression("index");
        if (fProductFilter == null) {
            return catExpr;
        }

        SearchExpressionFilter filter = fProductFilter.getSearchExpressionFilter(ReferenceSearchField.PRODUCT);
        return filter.addFilterToExpression(catExpr);
    }

    /**
     * Builds a MUST_OCCUR term for catId on the category field chosen by fIncludeUnlistedItems.
     * Each category term in this class goes through here, so that flag governs all of them.
     */
    private SearchExpression createCategoryExpression(String catId) {
        SearchExpression expr =
            new SimpleSearchExpression(catId, BooleanSearchOperator.MUST_OCCUR);

        SearchField catField = fIncludeUnlistedItems ?
            ReferenceSearchField.CATEGORY_ANCESTOR_IDS :
            ReferenceSearchField.LISTED_CATEGORY_ANCESTOR_IDS;
        expr.addSearchField(catField);
        return expr;
    }

    /**
     * Static and package-visible so ReferenceListService can inspect the requested types without
     * building a retriever. Returns empty when "type" is missing or RefEntityType.resolve gives
     * null for it.
     */
    static Collection<RefEntityType> findRefEntityTypes(Map<String, String> options) {
        if (options.containsKey("type")) {
            String typeString = options.get("type");
            RefEntityType type = RefEntityType.resolve(typeString);
            if (type != null) {
                return expandTypes(type);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Widens a requested type into the related types searched together. BLOCK adds SIMSCAPE_BLOCK.
     * FUNCTION adds METHOD, SYSTEM_OBJECT, OBJECT, CLASS and KEYWORD. PROPERTY adds PROPERTIES.
     * Any other type is returned alone. Each widened set still contains the original type, so a
     * contains(FUNCTION) check on the result holds whenever "type" resolves to FUNCTION.
     */
    static Collection<RefEntityType> expandTypes(RefEntityType type) {
        switch (type) {
            case BLOCK:
                return EnumSet.of(RefEntityType.BLOCK, RefEntityType.SIMSCAPE_BLOCK);
            case FUNCTION:
                return EnumSet.of(RefEntityType.FUNCTION,
                                         RefEntityType.METHOD,
                                         RefEntityType.SYSTEM_OBJECT,
                                         RefEntityType.OBJECT,
                                         RefEntityType.CLASS,
                                         RefEntityType.KEYWORD);
            case PROPERTY:
                return EnumSet.of(RefEntityType.PROPERTY, RefEntityType.PROPERTIES);
            default:
                return Collections.singletonList(type);
        }
    }
}
