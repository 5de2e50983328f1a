/*
 * Turns one search hit back into an ExamplePage. It reads each stored field by the name from
 * ExampleSearchField, looks up the doc set item by the stored product short name, and parses the
 * category ancestor ids against that item. The values are fed into the page builder, and build()
 * is called without checking isValid(). The top-example order and product type are optional, and
 * when either is absent the builder keeps its default.
 */
package com.mathworks.helpsearch.examples;

import com.mathworks.helpsearch.categories.CategoryPath;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultAdapter;

import java.util.Collections;
import java.util.List;

public class ExampleSearchResultAdapter implements SearchResultAdapter<ExamplePage> {
    private final DocumentationSet fDocSet;

    public ExampleSearchResultAdapter(final DocumentationSet docSet) {
        fDocSet = docSet;
    }

    public ExamplePage adaptResult(final SearchResult searchResult) {
        final String shortName = searchResult.getFieldValue(ExampleSearchField.PRODUCT.getFieldName());
        final DocSetItem docSetItem = fDocSet.getDocSetItemByShortName(shortName);
        final String title = searchResult.getFieldValue(ExampleSearchField.TITLE.getFieldName());
        final String desc = searchResult.getFieldValue(ExampleSearchField.DESCRIPTION.getFieldName());
        final String type = searchResult.getFieldValue(ExampleSearchField.TYPE.getFieldName());
        final String openCmd = searchResult.getFieldValue(ExampleSearchField.OPEN_COMMAND.getFieldName());
        final String path = searchResult.getFieldValue(ExampleSearchField.RELATIVE_PATH.getFieldName());
        final String thumbnail = searchResult.getFieldValue(ExampleSearchField.THUMBNAIL.getFieldName());
        final String id = searchResult.getFieldValue(ExampleSearchField.ID.getFieldName());
        final String name = searchResult.getFieldValue(ExampleSearchField.NAME.getFieldName());
        final String topExamplesPosition = searchResult.getFieldValue(ExampleSearchField.TOP_EXAMPLE_ORDER.getFieldName());
        final String catIds = searchResult.getFieldValue(ExampleSearchField.CATEGORY_ANCESTOR_IDS.getFieldName());
        // The categories are parsed against the doc set item found above, so they depend on the
        // product short name lookup.
        final List<CategoryPath> categoryIds = getCategoryPaths(docSetItem, catIds);
        final ExamplePage.Builder builder = ExamplePage.builder(docSetItem);
        // TOP_EXAMPLE, EMBEDDED_EXAMPLE and SUPPORTING_FILES are not read, so pages built here
        // keep an empty supporting-file list and a full-page flag of false.
        builder.title(title).description(desc).type(type).relativePath(path).thumbnailUrl(thumbnail);
        builder.id(id).name(name).openCommand(openCmd).categoryIds(categoryIds);
        // A missing or empty order leaves the builder at Integer.MAX_VALUE, and a non-numeric
        // value throws NumberFormatException.
        if (topExamplesPosition != null && !topExamplesPosition.isEmpty()) {
            builder.topExamplesPosition(Integer.parseInt(topExamplesPosition));
        }
        final String productType = searchResult.getFieldValue(ExampleSearchField.PRODUCT_TYPE.getFieldName());
        // valueOf needs the exact constant name, such as "SIMULINK", and throws
        // IllegalArgumentException otherwise. An absent value leaves the type null, which the page
        // reports as MATLAB.
        if (productType != null && !productType.isEmpty()) {
            builder.productType(ExampleProductType.valueOf(productType));
        }
        return builder.build();
    }

    private static List<CategoryPath> getCategoryPaths(final DocSetItem docSetItem, final String ancestorIds) {
        // A missing or empty string yields an immutable empty list without calling the parser.
        if (ancestorIds == null || ancestorIds.isEmpty()) {
            return Collections.emptyList();
        }
        return CategoryPath.fromLeafItemSearchFieldString(docSetItem, ancestorIds);
    }
}
