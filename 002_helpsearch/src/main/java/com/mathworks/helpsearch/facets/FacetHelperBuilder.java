/*
 * Turns a documentation set and a query string into one search helper per applicable facet. Facet
 * selections are read from "prefix:value" pairs in the query. A selected facet gets a must-occur
 * expression on its field and records the chosen value. An unselected facet gets a collector that
 * gathers per-value results from hits. The category facet always gets a collector and adds an
 * expression only when a category is chosen.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.InformationTypeFilter;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFacetFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SimpleSearchExpression;
import com.mathworks.search.facet.FacetFilter;
import com.mathworks.search.facet.FacetResultCollector;
import com.mathworks.search.facet.SimpleFacetResultCollector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacetHelperBuilder {
    private FacetHelperBuilder() {        
    }

    /**
     * A null query is treated as empty, which matches no pairs, so every applicable facet is built
     * unselected. Facets come in enum order, and those rejected by useFacetWithDocSet are left
     * out; for a set whose format isn't DOC_CENTER_DOC the list holds TYPE then PRODUCT.
     */
    public static List<FacetSearchHelper<? extends Facetable>> buildFacetHelpers(final DocumentationSet docSet, final String query) {
        String safeQuery = query;
        if (query == null) {
            safeQuery = "";
        }

        final List<FacetSearchHelper<? extends Facetable>> facetHelpers = new LinkedList<FacetSearchHelper<? extends Facetable>>();

        final Map<String, String> queryFacets = getFacetSearchValues(safeQuery);
        for (final DocFacet facet : DocFacet.values()) {
            if (facet.useFacetWithDocSet(docSet)) {
                final String facetPrefix = facet.getFacetPrefix();
                final String rawSelectionValue = queryFacets.get(facetPrefix);
                final FacetSearchHelper<? extends Facetable> facetHelper = buildFacetInfo(docSet, facet, rawSelectionValue);
                // Guards against the null from buildFacetInfo's default branch.
                if (facetHelper != null) {
                    facetHelpers.add(facetHelper);
                }
            }
        }

        return facetHelpers;
    }

    /**
     * Collects every word:value pair in the query, keyed by the word as written; "plot product:abc
     * type:x-y" gives {product=abc, type=x-y}. Keys are case-sensitive, so "Product:abc" doesn't
     * match the lowercase prefix, and when a key repeats, the last pair wins.
     */
    private static Map<String, String> getFacetSearchValues(final String query) {
        final Map<String, String> values = new HashMap<String, String>();

        final Pattern p = Pattern.compile("(\\w+):([\\w-]+)");
        final Matcher m = p.matcher(query);
        while (m.find()) {
            final String field = m.group(1);
            final String rawValue = m.group(2);
            values.put(field, rawValue);
        }
        return values;
    }

    /**
     * CATEGORY gets the raw string unchanged, while TYPE and PRODUCT first resolve it to an
     * object; a null from that lookup falls back to the unselected helper.
     */
    private static FacetSearchHelper<? extends Facetable> buildFacetInfo(final DocumentationSet docSet, final DocFacet facet, final String selectionValue) {
        switch (facet) {
            case CATEGORY:
                return createCategoryFacet(selectionValue);
            case TYPE:
                final InformationType selectedType = getSelectedType(docSet, selectionValue);
                return createInfoTypeFacet(docSet, selectedType);
            case PRODUCT:
                final DocProduct product = getSelectedProduct(docSet, selectionValue);
                return createProductFacet(docSet, product);
            default:
                return null;
        }
    }

    private static FacetSearchHelper<ResultCategory> createCategoryFacet(final String category) {
        return getCategoryFacetHelper(category);
    }
    
    /**
     * Resolves the raw string through the set's content format; with no raw value it returns null,
     * so the facet is built unselected.
     */
    private static InformationType getSelectedType(final DocumentationSet docSet, final String rawSelectionValue) {
        if (rawSelectionValue == null) {
            return null;
        }
        return docSet.getFormat().getInfoTypeByIndexString(rawSelectionValue);
    }

    private static FacetSearchHelper<InformationType> createInfoTypeFacet(final DocumentationSet docSet, final InformationType selectedType) {
        if (selectedType == null) {
            return getTypeHelper(docSet.getFormat());
        }
        return getTypeHelper(selectedType);
    }

    private static DocProduct getSelectedProduct(final DocumentationSet docSet, final String rawSelectionValue) {
        if (rawSelectionValue == null) {
            return null;
        }
        return docSet.getProductByFacetString(rawSelectionValue);
    }

    private static FacetSearchHelper<DocProduct> createProductFacet(final DocumentationSet docSet, final DocProduct selectedProduct) {
        if (selectedProduct == null) {
            return getProductHandler(docSet);
        }
        return getProductHandler(selectedProduct);
    }

    /**
     * The collector is attached even when a category is selected, because CategoryFacetCollector
     * records the selected facet itself in resultsComplete. The expression keeps only hits whose
     * ancestor id matches the raw string.
     */
    private static FacetSearchHelper<ResultCategory> getCategoryFacetHelper(final String selectedCategory) {
        final FacetSearchHelper<ResultCategory> helper = new FacetSearchHelper<ResultCategory>(DocFacet.CATEGORY);
        helper.setCollector(new CategoryFacetCollector(helper, selectedCategory));
        if (selectedCategory != null) {
            helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.ANCESTOR_ID, selectedCategory));
        }
        return helper;
    }

    /**
     * Unselected type facet: collects per-type results through an InformationTypeFilter for the
     * set's format.
     */
    private static FacetSearchHelper<InformationType> getTypeHelper(final ContentFormat format) {
        final FacetSearchHelper<InformationType> helper = new FacetSearchHelper<InformationType>(DocFacet.TYPE);
        final FacetFilter<InformationType> filter = new InformationTypeFilter(format);
        final FacetResultCollector<InformationType> collector = (FacetResultCollector) SimpleFacetResultCollector.createCollector(filter);
        helper.setCollector(collector);
        return helper;
    }

    /**
     * Selected type facet: no collector is set, so getCollector returns null. The search is
     * narrowed to the type's index value, and the type is recorded as the selection at once.
     */
    private static FacetSearchHelper<InformationType> getTypeHelper(final InformationType type) {
        final FacetSearchHelper<InformationType> helper = new FacetSearchHelper<InformationType>(DocFacet.TYPE);
        helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.RESULT_TYPE, type));
        helper.setSelectedFacet(type);
        return helper;
    }

    /**
     * Unselected product facet: collects per-product results through a ProductFacetFilter for the
     * set.
     */
    private static FacetSearchHelper<DocProduct> getProductHandler(final DocumentationSet docSet) {
        final FacetSearchHelper<DocProduct> helper = new FacetSearchHelper<DocProduct>(DocFacet.PRODUCT);
        final FacetFilter<DocProduct> filter = new ProductFacetFilter(docSet);
        final FacetResultCollector<DocProduct> collector = (FacetResultCollector) SimpleFacetResultCollector.createSortByResultCountCollector(filter);
        helper.setCollector(collector);
        return helper;
    }

    private static FacetSearchHelper<DocProduct> getProductHandler(final DocProduct product) {
        final FacetSearchHelper<DocProduct> helper = new FacetSearchHelper<DocProduct>(DocFacet.PRODUCT);
        helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.PRODUCT, product));
        helper.setSelectedFacet(product);
        return helper;
    }

    private static SearchExpression buildDefaultFacetExpression(final SearchField field, final Facetable selected) {
        return buildDefaultFacetExpression(field, selected.getIndexValue());
    }

    /**
     * Builds a single-term expression on the given field that every hit must satisfy, so a
     * selected facet narrows the results rather than widening them.
     */
    private static SearchExpression buildDefaultFacetExpression(final SearchField field, final String selected) {
        final SearchExpression expr = new SimpleSearchExpression(selected);
        expr.addSearchField(field);
        expr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return expr;
    }
}
