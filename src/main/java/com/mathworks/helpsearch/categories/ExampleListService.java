/*
 * Serves example lists for category pages: static factories assemble a JSON page builder from an
 * example JSON adapter, the documentation root, a thumbnail platform and a card cap, and wrap it
 * in this service. Per request, getCategoryRetrieverBuilder returns a builder whose retriever
 * fetches examples through ExampleListRetriever using this service's doc set and product filter.
 * Above-product requests use a top-examples retriever; other levels build a filtered tree node
 * factory from the request options.
 */
package com.mathworks.helpsearch.categories;

import com.mathworks.helpsearch.SearchConfig;
import com.mathworks.helpsearch.examples.ExamplePage;
import com.mathworks.helpsearch.json.search.ThumbnailPlatform;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductFilter;
import com.mathworks.search.SearchEngine;

/**
 * A category list service which scans through the search index and returns information about Examples, for the purpose of displaying informative lists of examples.
 *
 */
public class ExampleListService extends CategoryJsonService<ExamplePage> {
    /**
     * Card cap used by the four-argument factory; it is handed to the page JSON builder.
     */
    private static final int MAX_CARDS_PER_CATEGORY = 8;

    /**
     * Private, so instances come only from the static factories.
     */
    private ExampleListService(final SearchConfig searchConfig, final DocumentationSet docSet, final CategoryPageJsonBuilder<ExamplePage> jsonBuilder) {
        super(searchConfig, docSet, jsonBuilder);
    }

    /**
     * Create an ExampleListService instance based on the current platform.
     */
    @Deprecated
    public static ExampleListService createExampleTreeService(final SearchConfig searchConfig,
                                                              final DocumentationSet docSet,
                                                              final String docRoot) {
        // Chooses the thumbnail platform from the host's os.name before delegating.
        return createExampleTreeService(searchConfig, docSet, docRoot, detectThumbnailPlatform());
    }

    /**
     * Create an ExampleListService instance for a given platform.
     *
     */
    public static ExampleListService createExampleTreeService(final SearchConfig searchConfig,
                                                              final DocumentationSet docSet,
                                                              final String docRoot,
                                                              final ThumbnailPlatform thumbnailPlatform) {
        return createExampleTreeService(searchConfig, docSet, docRoot, thumbnailPlatform, MAX_CARDS_PER_CATEGORY);
    }

    /**
     * Create an ExampleListService instance for a given platform.
     *
     */
    public static ExampleListService createExampleTreeService(final SearchConfig searchConfig,
                                                              final DocumentationSet docSet,
                                                              final String docRoot,
                                                              final ThumbnailPlatform thumbnailPlatform,
                                                              final int maxCards) {

        final CategoryLeafItemJsonAdapter<ExamplePage> leafItemAdapter = new ExampleLeafItemJsonAdapter(docRoot, thumbnailPlatform);
        // The docRoot is passed to both the example adapter and the page builder.
        final CategoryPageJsonBuilder<ExamplePage> jsonBuilder = new CategoryPageJsonBuilder<>(docRoot, leafItemAdapter, maxCards);

        return new ExampleListService(searchConfig, docSet, jsonBuilder);
    }

    /**
     * Detect the current thumbnail platform
     *
     */
    private static ThumbnailPlatform detectThumbnailPlatform() {
        // Matches by prefix: an os.name of Mac OS X gives MACI64, a name starting with Windows
        // gives WIN64, and anything else, such as Linux, falls through to GLNXA64.
        final String osName = System.getProperty("os.name");
        if (osName.startsWith("Mac OS")) {
            return ThumbnailPlatform.MACI64;
        } else if (osName.startsWith("Windows")) {
            return ThumbnailPlatform.WIN64;
        } else {
            return ThumbnailPlatform.GLNXA64;
        }
    }

    @Override
    CategoryJsonService<ExamplePage>.CategoryRetrieverBuilder getCategoryRetrieverBuilder(final SearchEngine searchEngine,
                                                                                          final CategoryListParameters params) {
        // Each request gets a fresh builder bound to its search engine and parameters.
        return new ExampleRetrieverBuilder(searchEngine, params);
    }

    /**
     * Inner class, so it reaches the enclosing service's doc set and product filter through
     * ExampleListService.this.
     */
    private class ExampleRetrieverBuilder extends CategoryJsonService<ExamplePage>.CategoryRetrieverBuilder {
        ExampleRetrieverBuilder(final SearchEngine searchEngine, final CategoryListParameters params) {
            super(searchEngine, params);
        }

        @Override
        CategoryRetriever<ExamplePage> createCategoryRetriever(final CategoryListParameters params) {
            final SearchEngine searchEngine = getSearchEngine();
            final DocumentationSet docSet = ExampleListService.this.getDocSet();
            final ProductFilter productFilter = ExampleListService.this.getProductFilter();
            // One leaf item retriever, sharing the engine, doc set and product filter, serves both
            // branches below.
            final CategoryLeafItemRetriever<ExamplePage> leafItemRetriever = new ExampleListRetriever(searchEngine, docSet, productFilter);

            // ABOVE_PRODUCT requests go to a top-examples retriever; any other level builds a tree
            // through a node factory.
            if (params.getCategoryLevel() == CategoryListParameters.CategoryLevel.ABOVE_PRODUCT) {
                return new TopExamplesCategoryRetriever(searchEngine, docSet, leafItemRetriever, productFilter);
            } else {
                final ExampleListTreeNodeFactory nodeFactory = new ExampleListTreeNodeFactory();
                // Filters derived from the request options are attached before the factory is
                // handed to the base builder's retriever overload.
                nodeFactory.addFilters(CategoryListFilterManager.getExampleListFilters(params.getOptions()));
                return createCategoryRetriever(nodeFactory, leafItemRetriever);
            }
        }
    }

}
