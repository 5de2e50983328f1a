/*
 * Checks that each product of a documentation set has at least one document in the search index,
 * using per-product document counts from the index's product field. The counts come either from a
 * caller's map, which is copied, or from reading an index location; if that read throws, the
 * exception is dropped and the counts stay null, which validate reports as a single error.
 * Otherwise validate writes one OK or ERROR message per product and adds troubleshooting steps
 * when any product has no documents.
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
 * Checks that every product in the DocumentationSet is represented in the search index by at least one document.
 */
public class IndexedProductsCheck extends DocSetValidationCheck {
    /**
     * Document counts keyed by product index value; null means the index could not be read.
     */
    private final Map<String, Integer> fProductStats;

    public IndexedProductsCheck(DocumentationSet docSet, Map<String, Integer> productStats) {
        super(docSet);
        // Copying keeps later changes to the caller's map out of this check; a null map throws
        // NullPointerException here.
        fProductStats = new HashMap<String, Integer>(productStats);
    }

    public IndexedProductsCheck(DocumentationSet docSet, IndexLocation location) {
        super(docSet);

        Map<String, Integer> productStats = null;
        try {
            // Any exception leaves productStats null, which validate turns into its load-failure
            // error.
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

        boolean missingProduct = false;
        for (DocProduct product : docSet.getAllProducts()) {
            // The index value, not the short name, is the key, because that is how the product
            // field counts are keyed.
            String shortName = product.getIndexValue();
            // An absent key counts as 0, so a product missing from the index gives an ERROR
            // message such as "Name : 0".
            int numResults = fProductStats.containsKey(shortName) ? fProductStats.get(shortName) : 0;
            response.addMessage((numResults > 0) ? ValidationResponse.Status.OK : ValidationResponse.Status.ERROR,
                                product.getDisplayName() + " : " + numResults);

            // Once any product has zero documents the flag stays true for the rest of the loop.
            missingProduct = missingProduct || (numResults == 0);
        }

        if (missingProduct) {
            response.addTroubleshootingStep("The search index may not have been updated after new products " +
                                            "were added to the documentation set.  Rebuilding the search index will " +
                                            "typically solve this issue");
            response.addTroubleshootingStep("It is possible that a product in the documentation set is " +
                                            "misconfigured, preventing the search indexer from finding that product's " +
                                            "documentation.  Please check that each product in the documentation set " +
                                            "points to a valid help location.");
            return response;
        }
        else {
            return response;
        }
    }

    public String getName() {
        return "Products Found in Search Index";
    }

    public String getDescription() {
        return "Validates that each product listed in the documentation set is represented in the search index by at " +
               "least one document.  This validation typically fails when the search index is not updated after a " +
               "product is added to the documentation set.";
    }
}
