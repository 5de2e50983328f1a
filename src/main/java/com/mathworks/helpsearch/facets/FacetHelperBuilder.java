/*
 * Turns the facet selections of a query into one FacetSearchHelper per collected facet. For each
 * DocFacet it checks isFacetCollected, looks up the raw selected string and builds one of two
 * helpers. With no usable selection, the helper gathers counts through a filter and collector.
 * With a selection, the helper carries the filter expression and the chosen item. The category
 * helper is the exception: it always gets a collector, and gets an expression as well when a
 * category is selected. All methods are static and keep no state.
 */
package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationQuery;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.InformationTypeFilter;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocCustomToolbox;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.MatlabeticalProductComparator;
import com.mathworks.helpsearch.product.ProductFacetFilter;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.facet.FacetFilter;
import com.mathworks.search.facet.FacetResultCollector;
import com.mathworks.search.facet.SimpleFacetResultCollector;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds FacetSearchHelpers based on a DocumentationQuery
 *
 */
public class FacetHelperBuilder
{
    private FacetHelperBuilder() { }

    /**
     * Build facet helpers for the requested query.
     *
     * The query is only used for getting the selected facets.
     * @param docSet
     * @param query
     * @param engine
     * @return
     */
    public static List<FacetSearchHelper<? extends Facetable>> buildFacetHelpers(DocumentationSet docSet,
                                                                                 DocumentationQuery query,
                                                                                 SearchEngine engine)
    {
        // Helpers follow DocFacet.values() order (TYPE, PRODUCT, CATEGORY), leaving out facets
        // that are not collected.
        List<FacetSearchHelper<? extends Facetable>> facetHelpers = new LinkedList<>();
        Map<DocFacet, String> queryFacets = query.getFacets();

        for (DocFacet facet : DocFacet.values()) {
            if (facet.isFacetCollected(docSet.getFormat(), query)) {
                // Null when the query has no selection for this facet, which leads to an
                // unselected, collecting helper.
                String rawSelectionValue = queryFacets.get(facet);
                FacetSearchHelper<? extends Facetable> facetHelper = buildFacetInfo(docSet, facet, engine, rawSelectionValue);
                // Skips any facet for which buildFacetInfo reaches no case and returns null.
                if (facetHelper != null) {
                    facetHelpers.add(facetHelper);
                }
            }
        }

        return facetHelpers;
    }

    private static FacetSearchHelper<? extends Facetable> buildFacetInfo(DocumentationSet docSet,
                                                                         DocFacet facet,
                                                                         SearchEngine engine,
                                                                         String selectionValue)
    {
        switch(facet) {
            case PRODUCT:
                // An unrecognised product value resolves to null and falls back to the unselected
                // product facet rather than failing; the TYPE branch does the same whenever the
                // lookup by index string yields null.
                FacetableDocSetItem product = getSelectedDocSetItem(docSet, selectionValue);
                return createProductFacet(docSet, product);
            case CATEGORY:
                return createCategoryFacet(selectionValue, engine);
            case TYPE:
                InformationType selectedType = getSelectedType(docSet, selectionValue);
                return createInfoTypeFacet(docSet, selectedType);
        }

        return null;
    }

    private static FacetSearchHelper<ResultCategory> createCategoryFacet(String category,
                                                                         SearchEngine engine)
    {
        return getCategoryFacetHelper(category, new CategoryLabelRetriever(engine));
    }

    private static InformationType getSelectedType(DocumentationSet docSet, String rawSelectionValue)
    {
        if(rawSelectionValue == null) {
            return null;
        }
        return docSet.getFormat().getInfoTypeByIndexString(rawSelectionValue);
    }

    public static FacetSearchHelper<InformationType> createInfoTypeFacet(DocumentationSet docSet, InformationType selectedType)
    {
        if (selectedType == null) {
            return getTypeHelper(docSet.getFormat());
        } else {
            return createSelectedFacetHandler(selectedType);
        }
    }

    /**
     * Resolution order: first a product by short name. Only if that fails and the value passes
     * DocCustomToolbox.isThirdPartyUniqueId is a custom toolbox looked up by unique id. Any other
     * value yields null.
     */
    private static FacetableDocSetItem getSelectedDocSetItem(DocumentationSet docSet, String rawSelectionValue)
    {
        if(rawSelectionValue == null) {
            return null;
        } else {
            DocProduct product = docSet.getProductByShortName(rawSelectionValue);
            if(product != null) {
                return product;
            } else {
                if(DocCustomToolbox.isThirdPartyUniqueId(rawSelectionValue)) {
                    return docSet.getCustomToolboxByUniqueId(rawSelectionValue);
                }
                else {
                    return null;
                }
            }
        }
    }

    private static FacetSearchHelper<FacetableDocSetItem> createProductFacet(DocumentationSet docSet, FacetableDocSetItem selectedProduct)
    {
        if (selectedProduct == null) {
            return getProductHandler(docSet);
        }
        return createSelectedFacetHandler(selectedProduct);
    }

    private static FacetSearchHelper<ResultCategory> getCategoryFacetHelper(String selectedCategory,
                                                                            CategoryLabelRetriever labelRetriever)
    {
        // The collector receives the helper itself, the selection (possibly null) and a label
        // retriever backed by the engine. The expression is added only when a category was chosen.
        FacetSearchHelper<ResultCategory> helper = new FacetSearchHelper<>(DocFacet.CATEGORY);
        helper.setCollector(new CategoryFacetCollector(helper, selectedCategory, labelRetriever));
        if (selectedCategory != null) {
            helper.setExpression(DocFacet.CATEGORY.createSearchExpression(selectedCategory));
        }
        return helper;
    }

    /**
     * Get the handler for the infotype facet
     */
    private static FacetSearchHelper<InformationType> getTypeHelper(ContentFormat format)
    {
        FacetSearchHelper<InformationType> helper = new FacetSearchHelper<>(DocFacet.TYPE);
        FacetFilter<InformationType> filter = new InformationTypeFilter(format);
        // Type values use the collector's default ordering, unlike the product handler below,
        // which sorts through MatlabeticalProductComparator.
        FacetResultCollector<InformationType> collector = SimpleFacetResultCollector.createCollector(filter);
        helper.setCollector(collector);
        return helper;
    }

    private static FacetSearchHelper<FacetableDocSetItem> getProductHandler(DocumentationSet docSet)
    {
        FacetSearchHelper<FacetableDocSetItem> helper = new FacetSearchHelper<>(DocFacet.PRODUCT);
        FacetFilter<FacetableDocSetItem> filter = new ProductFacetFilter(docSet);
        FacetResultCollector<FacetableDocSetItem> collector = SimpleFacetResultCollector.createFacetComparatorCollector(filter, new MatlabeticalProductComparator());
        helper.setCollector(collector);
        return helper;
    }

    /**
     * Takes the DocFacet from the selected item's own getFacetType, so that facet's builder shapes
     * the expression. For example, an item reporting PRODUCT yields a ProductSearchExpression on
     * its facet id.
     */
    private static <T extends Facetable> FacetSearchHelper<T> createSelectedFacetHandler(T selectedFacet)
    {
        DocFacet docFacet = selectedFacet.getFacetType();
        FacetSearchHelper<T> helper = new FacetSearchHelper<>(docFacet);
        helper.setExpression(docFacet.createSearchExpression(selectedFacet.getFacetId()));
        helper.setSelectedFacet(selectedFacet);
        return helper;
    }
}
