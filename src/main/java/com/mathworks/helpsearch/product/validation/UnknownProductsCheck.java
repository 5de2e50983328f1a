/*
 * Checks the reverse of the indexed-products check: every product key found in the index's product
 * field must resolve through the documentation set's getProductByIndexString. Counts are taken
 * from a caller's copied map or read from an index location, and a failed read leaves them null,
 * which validate reports as one error. Otherwise each index key gets an OK or ERROR message, plus
 * one troubleshooting step if any key is unknown.
 */
package com.mathworks.helpsearch.product.validation;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Search Index Validation Check for a DocumentationSet.
 * Checks that every product in the search index is valid according to the documentation set.
 */
public class UnknownProductsCheck extends DocSetValidationCheck {
    private final Map<String, Integer> fProductStats;

    public UnknownProductsCheck(DocumentationSet docSet, Map<String, Integer> productStats) {
        super(docSet);

        fProductStats = new HashMap<String, Integer>(productStats);
    }


    public UnknownProductsCheck(DocumentationSet docSet, IndexLocation location) {
        super(docSet);

        Map<String, Integer> productStats = null;
        try {
            // Any exception leaves productStats null, so validate reports a load failure instead
            // of checking products.
            productStats = LuceneIndexUtils.getSearchFieldStatistics(location, DocumentationSearchField.PRODUCT);
        }
        catch (Exception e) {
        }
        fProductStats = productStats;
    }

    public ValidationResponse validate(DocumentationSet docSet) {
        ValidationResponse response = new ValidationResponse();

        if (fProductStats == null) {
            response.addMessage(ValidationResponse.Status.ERROR, "Failed to load product data from the search index.");
            response.addTroubleshootingStep("Check that this documentation " +
                                            "set has a valid search index.");
            return response;
        }

        boolean unknownProductExists = false;

        // HashMap key order is unspecified, so the order of these messages can differ between
        // runs.
        for (String product : fProductStats.keySet()) {
            // With SimpleDocumentationSet this lookup reads a map that also holds short names,
            // display names and lookup paths, so a key matching any of those counts as known.
            DocProduct fromDocSet = docSet.getProductByIndexString(product);

            if (fromDocSet == null) {
                response.addMessage(ValidationResponse.Status.ERROR,
                                    "Search index contains an unknown product: " + "\"" + product + "\"");
                unknownProductExists = true;
            }
            else {
                response.addMessage(ValidationResponse.Status.OK, product + " : " + fromDocSet.getDisplayName());
            }
        }

        // Only one troubleshooting step is added, however many unknown products were found.
        if (unknownProductExists) {
            response.addTroubleshootingStep("The search index may not have been updated after products were changed or " +
                                            "removed from the documentation set.  Rebuilding the search index will " +
                                            "typically solve this issue");
        }

        return response;
    }

    public String getName() {
        return "Unknown Products in Search Index";
    }

    public String getDescription() {
        return "Validates that every product in the search index is defined in the corresponding documentation set.  " +
               "If this validation fails, it typically means that the documentation set has been updated without a " +
               "corresponding update to the search index.";
    }
}
