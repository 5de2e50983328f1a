/*
 * Serves category list JSON for reference pages across all products. The static factory wires a
 * reference leaf adapter into a page builder. For each request, the inner builder reads the list
 * type from the parameters and combines a reference list retriever with a node factory into an
 * above-product category retriever. Alphabetical lists include unlisted entries and use an
 * alphabetical factory; every other type gets a tree factory. Filters built from the request
 * options are attached to whichever factory is chosen.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.reference.ReferenceData;
import com.mathworks.search.SearchEngine;

import java.util.Collection;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
@Deprecated
public class AboveProductReferenceListService extends CategoryJsonService<ReferenceData>
{
    // Private, so instances come only from create, which assembles the JSON builder first.
    private AboveProductReferenceListService(SearchConfig searchConfig, DocumentationSet docSet,
                                             CategoryPageJsonBuilder<ReferenceData> jsonBuilder)
    {
        super(searchConfig, docSet, jsonBuilder);
    }

    @Deprecated
    public static CategoryJsonService<ReferenceData> create(SearchConfig config, DocumentationSet docSet, String docRoot)
    {
        CategoryLeafItemJsonAdapter<ReferenceData> leafItemAdapter = new ReferenceLeafItemJsonAdapter(docRoot);
        CategoryPageJsonBuilder<ReferenceData> jsonBuilder = new CategoryPageJsonBuilder<ReferenceData>(
            docRoot, leafItemAdapter);
        return new AboveProductReferenceListService(config, docSet, jsonBuilder);
    }

    @Override
    CategoryJsonService<ReferenceData>.CategoryRetrieverBuilder getCategoryRetrieverBuilder(SearchEngine searchEngine, CategoryListParameters params)
    {
        return new AboveProductRetrieverBuilder(searchEngine, params);
    }

    // An inner, non-static class, so it can reach the enclosing service's documentation set and
    // its node factory helper.
    private class AboveProductRetrieverBuilder extends CategoryJsonService<ReferenceData>.CategoryRetrieverBuilder
    {
        AboveProductRetrieverBuilder(SearchEngine searchEngine, CategoryListParameters params)
        {
            super(searchEngine, params);
        }
        

        @Override
        CategoryRetriever<ReferenceData> createCategoryRetriever(CategoryListParameters params)
        {
            SearchEngine searchEngine = getSearchEngine();
            DocumentationSet docSet = AboveProductReferenceListService.this.getDocSet();
            ReferenceListType listType = ReferenceListType.fromParams(params);
            // Only the alphabetical list passes true here; tree lists pass false.
            boolean includeUnlisted = listType == ReferenceListType.ALPHABETICAL;
            CategoryLeafItemRetriever<ReferenceData> leafItemRetriever = new ReferenceListRetriever(searchEngine, docSet,
                                                                                                    includeUnlisted);
            CategoryNodeFactory<ReferenceData> nodeFactory = createCategoryNodeFactory(params.getOptions(), listType);
            return new AboveProductCategoryRetriever<ReferenceData>(
                searchEngine, docSet, nodeFactory, leafItemRetriever);
        }
    }

    private CategoryNodeFactory<ReferenceData> createCategoryNodeFactory(Map<String, String> options, ReferenceListType type)
    {
        // Any type other than ALPHABETICAL falls through to the tree factory.
        CategoryNodeFactory<ReferenceData> nodeFactory = type == ReferenceListType.ALPHABETICAL
            ? new ReferenceAlphabeticalListFactory()
            : new ReferenceTreeFactory();
        // Filters come from this request's options, so each request gets a fresh factory carrying
        // its own filters.
        Collection<NavigationFilter<ReferenceData, ?>> filters = CategoryListFilterManager.getReferenceListFilters(options);
        nodeFactory.addFilters(filters);

        return nodeFactory;
    }
}
