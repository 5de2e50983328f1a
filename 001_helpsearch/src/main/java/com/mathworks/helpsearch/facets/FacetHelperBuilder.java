package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.InformationTypeFilter;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.MatlabeticalProductComparator;
import com.mathworks.helpsearch.product.ProductFacetFilter;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchField;
import com.mathworks.search.SimpleSearchExpression;
import com.mathworks.search.facet.FacetFilter;
import com.mathworks.search.facet.FacetResultCollector;
import com.mathworks.search.facet.SimpleFacetResultCollector;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A factory class for constructing FacetSearchHelper objects
 * for use within doc searching.
 */
public class FacetHelperBuilder
{
    /**
     * Class should not be instantiated as only static methods are used.
     */
    private FacetHelperBuilder()
    {
    }


    /**
     * Builds the list of facet info/handlers corresponding to the given
     * documentation set and query.
     *
     * @param docSet - the documentation set searched against
     * @param query - the documentation query being searched.
     * @param engine - the search engine being used with the search.
     * @return - the search facet results, in the order they should be laid out (which
     *     should be the same as the order they appear in DocFacet).
     */
    public static List<FacetSearchHelper<? extends Facetable>>
        buildFacetHelpers(final DocumentationSet docSet, final DocumentationQuery query,
                          final SearchEngine engine)
    {
        // Helpers are added in DocFacet.values() order. Facets not used with the set's format, and
        // null helpers, are left out.
        final List<FacetSearchHelper<? extends Facetable>> facetHelpers =
            new LinkedList<FacetSearchHelper<? extends Facetable>>();
        // A facet missing from the query map gives a null selection, which means none is selected.
        final Map<DocFacet, String> queryFacets = query.getFacets();
        for (final DocFacet facet : DocFacet.values()) {
            if (facet.useFacetWithFormat(docSet.getFormat())) {
                final String rawSelectionValue = queryFacets.get(facet);
                final FacetSearchHelper<? extends Facetable> facetHelper =
                    buildFacetInfo(docSet, facet, engine, rawSelectionValue);
                if (facetHelper != null) {
                    facetHelpers.add(facetHelper);
                }
            }
        }
        return facetHelpers;
    }


    private static FacetSearchHelper<? extends Facetable> buildFacetInfo(final DocumentationSet docSet,
                                                                         final DocFacet facet,
                                                                         final SearchEngine engine,
                                                                         final String selectionValue)
    {
        // The default branch returns null, which buildFacetHelpers drops.
        switch (facet) {
            case CATEGORY:
                return createCategoryFacet(selectionValue, engine);
            case TYPE:
                // A selection string that does not resolve to a type is handled like no selection.
                final InformationType selectedType = getSelectedType(docSet, selectionValue);
                return createInfoTypeFacet(docSet, selectedType);
            case PRODUCT:
                final DocProduct product = getSelectedProduct(docSet, selectionValue);
                return createProductFacet(docSet, product);
            default:
                return null;
        }
    }


    private static FacetSearchHelper<ResultCategory> createCategoryFacet(final String category,
                                                                         final SearchEngine engine)
    {
        return getCategoryFacetHelper(category, new CategoryLabelRetriever(engine));
    }


    private static InformationType getSelectedType(final DocumentationSet docSet, final String rawSelectionValue)
    {
        if (rawSelectionValue == null) {
            return null;
        } else {
            return docSet.getFormat().getInfoTypeByIndexString(rawSelectionValue);
        }
    }


    /**
     * Creates the type facet handler.
     *
     * @param docSet - the documentation set
     * @param selectedType - the currently selected doc type, or null if none is selected.  If this
     *   is null, all types will be included in the facet results, otherwise only the selected
     *   type facet will be.
     * @return the type facet handler
     */
    public static FacetSearchHelper<InformationType> createInfoTypeFacet(final DocumentationSet docSet,
                                                                         final InformationType selectedType)
    {
        // With no selection, a collector gathers all types allowed by the format. With a
        // selection, an expression restricts the search to that type and no collector is set.
        if (selectedType == null) {
            return getTypeHelper(docSet.getFormat());
        } else {
            return getTypeHelper(selectedType);
        }
    }


    private static DocProduct getSelectedProduct(final DocumentationSet docSet, final String rawSelectionValue)
    {
        if (rawSelectionValue == null) {
            return null;
        } else {
            // A product that cannot be resolved is treated like no selection, and all products are
            // offered.
            return docSet.getProductByFacetString(rawSelectionValue);
        }
    }


    /**
     * Creates the product facet handler.
     *
     * @param docSet - the documentation set
     * @param selectedProduct - the currently selected product, or null if none is selected.  If this
     * is null, handler will return all facets, otherwise it will return only the selected facet.
     * @return the product facet handler
     */
    private static FacetSearchHelper<DocProduct> createProductFacet(final DocumentationSet docSet,
                                                                    final DocProduct selectedProduct)
    {
        if (selectedProduct == null) {
            return getProductHandler(docSet);
        } else {
            return getProductHandler(selectedProduct);
        }
    }


    private static FacetSearchHelper<ResultCategory> getCategoryFacetHelper(final String selectedCategory,
                                                                            final CategoryLabelRetriever labelRetriever)
    {
        // Unlike type and product, the category helper always gets a collector, even when a
        // category is selected. The raw selection string is used as given in the restricting
        // expression.
        final FacetSearchHelper<ResultCategory> helper = new FacetSearchHelper<ResultCategory>(DocFacet.CATEGORY);
        helper.setCollector(new CategoryFacetCollector(helper, selectedCategory, labelRetriever));
        if (selectedCategory != null) {
            helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.ANCESTOR_ID, selectedCategory));
        }
        return helper;
    }


    private static FacetSearchHelper<InformationType> getTypeHelper(final ContentFormat format)
    {
        final FacetSearchHelper<InformationType> helper = new FacetSearchHelper<InformationType>(DocFacet.TYPE);
        final FacetFilter<InformationType> filter = new InformationTypeFilter(format);
        // Raw cast; the collector built from the filter is used as a FacetResultCollector of
        // InformationType without a compile-time check.
        final FacetResultCollector<InformationType> collector =
            (FacetResultCollector) SimpleFacetResultCollector.createCollector(filter);
        helper.setCollector(collector);
        return helper;
    }

    private static FacetSearchHelper<InformationType> getTypeHelper(final InformationType type)
    {
        final FacetSearchHelper<InformationType> helper = new FacetSearchHelper<InformationType>(DocFacet.TYPE);
        helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.RESULT_TYPE, type));
        helper.setSelectedFacet(type);
        return helper;
    }

    private static FacetSearchHelper<DocProduct> getProductHandler(final DocumentationSet docSet)
    {
        final FacetSearchHelper<DocProduct> helper = new FacetSearchHelper<DocProduct>(DocFacet.PRODUCT);
        final FacetFilter<DocProduct> filter = new ProductFacetFilter(docSet);
        // Product facets are collected through the product filter and ordered by
        // MatlabeticalProductComparator.
        final FacetResultCollector<DocProduct> collector =
            (FacetResultCollector) SimpleFacetResultCollector.createFacetComparatorCollector(filter,
                new MatlabeticalProductComparator());
        helper.setCollector(collector);
        return helper;
    }

    private static FacetSearchHelper<DocProduct> getProductHandler(final DocProduct product)
    {
        final FacetSearchHelper<DocProduct> helper = new FacetSearchHelper<DocProduct>(DocFacet.PRODUCT);
        helper.setExpression(buildDefaultFacetExpression(DocumentationSearchField.PRODUCT, product));
        helper.setSelectedFacet(product);
        return helper;
    }

    private static SearchExpression buildDefaultFacetExpression(final SearchField field, final Facetable selected)
    {
        // A selected facet is matched by its indexed value, not its query-string value.
        return buildDefaultFacetExpression(field, selected.getIndexValue());
    }

    private static SearchExpression buildDefaultFacetExpression(final SearchField field, final String selected)
    {
        final SearchExpression expr = new SimpleSearchExpression(selected);
        expr.addSearchField(field);
        // MUST_OCCUR makes the selected facet a required restriction on the search.
        expr.setBooleanOperator(BooleanSearchOperator.MUST_OCCUR);
        return expr;
    }
}
