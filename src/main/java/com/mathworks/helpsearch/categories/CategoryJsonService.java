/*
 * Produces the JSON for a category list page by choosing a retriever for the requested category
 * level and fetching the page's items. It then hands those items and their ancestor categories to
 * a CategoryPageJsonBuilder. Subclasses supply the CategoryRetrieverBuilder, which shares the
 * service's doc set and optional product filter. The one-argument getJson opens its own search
 * engine and closes its index afterwards; the two-argument form leaves closing to the caller.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.DocSearchEngineFactory;
import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;

import java.io.IOException;

public abstract class CategoryJsonService<T extends CategoryLeafItem> {
    private final SearchConfig fSearchConfig;
    private final DocumentationSet fDocSet;
    private final CategoryPageJsonBuilder<T> fJsonBuilder;

    //optional product filter
    private ProductFilter fProductFilter = null;

    CategoryJsonService(SearchConfig searchConfig, DocumentationSet docSet, CategoryPageJsonBuilder<T> jsonBuilder){
        fSearchConfig = searchConfig;
        fDocSet = docSet;
        fJsonBuilder = jsonBuilder;
    }

    public JsonObject getJson(CategoryListParameters params, SearchEngine searchEngine) throws IOException {
        CategoryRetrieverBuilder builder = getCategoryRetrieverBuilder(searchEngine, params);
        CategoryRetriever<T> retriever = builder.createCategoryRetriever(params);
        ListPageResults<T> results = retriever.getCategoryItems(params);

        return fJsonBuilder.buildJson(results, results.getAncestorCategories());
    }

    /**
     * The finally block closes the index even when retrieval or JSON building throws.
     */
    public JsonObject getJson(CategoryListParameters params) throws IOException {
        SearchEngine searchEngine = DocSearchEngineFactory.createSearchEngine(fSearchConfig, fDocSet);
        try{
            return getJson(params, searchEngine);
        }
        finally{
            searchEngine.closeIndex();
        }
    }

    DocumentationSet getDocSet(){
        return fDocSet;
    }

    abstract CategoryRetrieverBuilder getCategoryRetrieverBuilder(SearchEngine searchEngine, CategoryListParameters params);

    /**
     * This is a non-static inner class, so each builder belongs to one service instance. It reads
     * that service's doc set and product filter when createCategoryRetriever runs.
     */
    abstract class CategoryRetrieverBuilder{
        private final SearchEngine iSearchEngine;
        private final CategoryListParameters iParams;

        CategoryRetrieverBuilder(SearchEngine searchEngine, CategoryListParameters params){
            iSearchEngine = searchEngine;
            iParams = params;
        }

        abstract CategoryRetriever<T> createCategoryRetriever(CategoryListParameters params);

        CategoryRetriever<T> createCategoryRetriever(CategoryNodeFactory<T> nodeFactory, CategoryLeafItemRetriever<T> leafItemRetriever){

            DocumentationSet docSet = getDocSet();

            // ABOVE_PRODUCT and PRODUCT are handled explicitly, and every other level falls to the
            // below-product retriever. The level and product name come from the parameters stored
            // at construction.
            switch (iParams.getCategoryLevel()){
                case ABOVE_PRODUCT:
                    return new AboveProductCategoryRetriever<T>(iSearchEngine, docSet, nodeFactory, leafItemRetriever, fProductFilter);
                case PRODUCT:
                    DocSetItem docSetItem = docSet.getDocSetItemByShortName(iParams.getProductShortName());

                    // PRODUCT items get a product-level retriever and ADD_ON items get a support
                    // package retriever. Any other item type falls out of this switch to the
                    // exception below.
                    switch (docSetItem.getDocSetItemType()) {
                        case PRODUCT:
                            return new ProductLevelCategoryRetriever<T>(iSearchEngine, docSet, nodeFactory, leafItemRetriever, fProductFilter);
                        case ADD_ON:
                            return new SupportPackageTopLevelCategoryRetriever<T>(iSearchEngine, docSet, nodeFactory, leafItemRetriever);
                    }

                    throw new IllegalStateException("Category list pages are only supported for products and support packages.");
                default:
                    return new BelowProductCategoryRetriever<T>(iSearchEngine, docSet, nodeFactory, leafItemRetriever);
            }
        }

        SearchEngine getSearchEngine(){
            return iSearchEngine;
        }
    }

    /**
     * Replaces any earlier filter. It takes effect for retrievers created after the call.
     */
    public void addProductFilter(ProductFilter filter){
        fProductFilter = filter;
    }

    ProductFilter getProductFilter(){
        return fProductFilter;
    }
}
