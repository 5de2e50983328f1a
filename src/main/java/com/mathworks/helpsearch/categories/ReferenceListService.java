/*
 * Creates category-page JSON services for reference lists in two layouts, alphabetical or category
 * tree, and wires them to search-backed retrievers. The static factories build the JSON page
 * builder with a reference leaf adapter. They also check once, at creation, whether the search
 * config has the listed-category field. That flag and the list type are stored and later read by
 * ReferenceRetrieverBuilder whenever the base class asks for a retriever. Per request, the builder
 * configures a ReferenceListRetriever for leaf items. It then returns either a
 * TopFunctionsCategoryRetriever or a retriever built on an alphabetical or tree node factory
 * carrying option-derived filters.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.helpsearch.reference.RefEntityType;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.search.SearchEngine;

import java.util.Collection;
import java.util.Map;

/**
 * Service responsible for functionality related to retrieving data on reference page lists
 * (alphabetical and category tree listings).
 *
 */
public class ReferenceListService extends CategoryJsonService<ReferenceData> {
    private final ReferenceListType fType;
    /**
     * True when the search config has LISTED_CATEGORY_ANCESTOR_IDS. When false, listed-only
     * category queries cannot be used, so tree lists fall back to including unlisted items.
     */
    private final boolean fHasListedItemsField;

    private ReferenceListService(SearchConfig searchConfig,
                                 DocumentationSet docSet,
                                 CategoryPageJsonBuilder<ReferenceData> jsonBuilder,
                                 ReferenceListType listType,
                                 boolean hasListedItemsField) {
        super(searchConfig, docSet, jsonBuilder);
        fType = listType;
        fHasListedItemsField = hasListedItemsField;
    }

    /**
     * Creates a service for an alphabetical reference list.
     */
    public static ReferenceListService createAlphabeticalListService(SearchConfig searchConfig,
                                                                     DocumentationSet docSet,
                                                                     String docRoot) {
        return createReferenceListService(searchConfig, docSet, ReferenceListType.ALPHABETICAL, docRoot);
    }

    /**
     * Creates a service for a full tree reference list.
     */
    public static ReferenceListService createCategoryTreeService(SearchConfig searchConfig,
                                                                 DocumentationSet docSet,
                                                                 String docRoot) {
        return createReferenceListService(searchConfig, docSet, ReferenceListType.TREE, docRoot);
    }


    /**
     * Shared by both public factories. docRoot goes to both the leaf item adapter and the page
     * builder, so links from each are resolved against the same root.
     */
    private static ReferenceListService createReferenceListService(SearchConfig searchConfig,
                                                                   DocumentationSet docSet,
                                                                   ReferenceListType listType,
                                                                   String docRoot) {
        CategoryLeafItemJsonAdapter<ReferenceData> leafItemAdapter =
            new ReferenceLeafItemJsonAdapter(docRoot);
        CategoryPageJsonBuilder<ReferenceData> jsonBuilder =
            new CategoryPageJsonBuilder<ReferenceData>(docRoot, leafItemAdapter);

        // Evaluated once per service instead of per request, so a later change to the search
        // config is not seen by an existing service.
        boolean hasListedItemsField = BackwardsCompatibilityUtils.checkForSearchField(searchConfig,
                                                                                      ReferenceSearchField.LISTED_CATEGORY_ANCESTOR_IDS);
        return new ReferenceListService(searchConfig, docSet, jsonBuilder, listType, hasListedItemsField);
    }


    /**
     * Called by CategoryJsonService to obtain a builder for each search engine and parameter set.
     */
    CategoryJsonService<ReferenceData>.CategoryRetrieverBuilder getCategoryRetrieverBuilder(SearchEngine searchEngine,
                                                                                            CategoryListParameters params) {
        return new ReferenceRetrieverBuilder(searchEngine, params);
    }

    /**
     * An inner class, not static, so it can read fType, fHasListedItemsField and the outer
     * service's doc set and product filter.
     */
    private class ReferenceRetrieverBuilder extends CategoryJsonService<ReferenceData>.CategoryRetrieverBuilder {

        ReferenceRetrieverBuilder(SearchEngine searchEngine,
                                  CategoryListParameters params) {
            super(searchEngine, params);
        }


        @Override
        CategoryRetriever<ReferenceData> createCategoryRetriever(CategoryListParameters params) {
            SearchEngine searchEngine = getSearchEngine();
            DocumentationSet docSet = ReferenceListService.this.getDocSet();
            ProductFilter prodFilter = ReferenceListService.this.getProductFilter();
            // Alphabetical lists always include unlisted items. Tree lists include them only when
            // the listed field is missing. Example: a TREE service with the field present gives
            // false, so only listed items are searched.
            boolean includeUnlisted = fType == ReferenceListType.ALPHABETICAL
                || !fHasListedItemsField;
            ReferenceListRetriever leafItemRetriever =
                new ReferenceListRetriever(searchEngine, docSet, prodFilter, includeUnlisted);


            // A function-type request above product level is answered by
            // TopFunctionsCategoryRetriever instead of a node-factory tree. Because
            // findRefEntityTypes expands the type, this is reached whenever "type" resolves to
            // FUNCTION.
            if (params.isAboveProductLevel() &&
                ReferenceListRetriever.findRefEntityTypes(params.getOptions()).
                    contains(RefEntityType.FUNCTION)) {
                return new TopFunctionsCategoryRetriever(searchEngine, docSet, leafItemRetriever);
            }

            CategoryNodeFactory<ReferenceData> nodeFactory = createCategoryNodeFactory(params.getOptions());
            return createCategoryRetriever(nodeFactory, leafItemRetriever);
        }
    }

    /**
     * ALPHABETICAL gets ReferenceAlphabeticalListFactory, and any other type gets
     * ReferenceTreeFactory. Both receive the reference list filters derived from the same options
     * map.
     */
    private CategoryNodeFactory<ReferenceData> createCategoryNodeFactory(Map<String, String> options) {
        CategoryNodeFactory<ReferenceData> nodeFactory = fType == ReferenceListType.ALPHABETICAL ?
            new ReferenceAlphabeticalListFactory() : new ReferenceTreeFactory();
        Collection<NavigationFilter<ReferenceData, ?>> filters =
            CategoryListFilterManager.getReferenceListFilters(options);
        nodeFactory.addFilters(filters);
        return nodeFactory;
    }
}
