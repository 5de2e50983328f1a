/*
 * Read-only view of a result for display, plus highlighting of any given text.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.SearchHighlight;

public interface DisplayableResult {
    String getTitle();
    String getSummary();
    String getPath();
    DocProduct getProduct();

    SearchHighlight highlightText(String text);
}
