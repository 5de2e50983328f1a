/*
 * Checks a documentation set's base code map against its product list and gathers the findings in
 * one ValidationResponse. A missing map ends the check with a single error. Otherwise, products
 * the map knows but the set lacks become warnings. Each product in the set then gets an error if
 * it has no requirements string, or an OK line showing that string. A troubleshooting step is
 * added only when an error was recorded.
 */
package com.mathworks.helpsearch.product.validation;

import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.helpsearch.product.ProductBaseCodeMap;

import java.util.HashSet;
import java.util.Set;

public class BaseCodeMappingCheck extends DocSetValidationCheck {
    public ValidationResponse validate(DocumentationSet docSet) {
        ValidationResponse response = new ValidationResponse();

        ProductBaseCodeMap map = docSet.getBaseCodeMap();
        // Returning here skips every later step, including the troubleshooting step, since nothing
        // can be compared without a map.
        if ( map == null ) {
            response.addMessage(ValidationResponse.Status.ERROR, "No base code to product mapping found.");
            return response;
        }

        // Copying into a new set keeps removeAll from changing the map's own collection. What
        // remains is the mapped products absent from the set: for example, map {A,B,C} minus set
        // {A,B} leaves C, which is reported as a warning.
        Set<DocProduct> mappedProducts = new HashSet<DocProduct>(map.getAllKnownProducts());
        mappedProducts.removeAll(docSet.getAllProducts());
        if ( !mappedProducts.isEmpty() ) {
            for ( DocProduct unknownProduct : mappedProducts ) {
                response.addMessage(ValidationResponse.Status.WARNING, "Base code mapping for unknown product \"" + unknownProduct.getDisplayName() + "\": " + map.getProductRequirementsString(unknownProduct));
            }
        }

        for ( DocProduct product : docSet.getAllProducts() ) {
            // A null requirements string is taken to mean the product has no mapping of any kind.
            if ( map.getProductRequirementsString(product) == null ) {
                response.addMessage(ValidationResponse.Status.ERROR, product.getDisplayName() + " has no base code mapping.");
            }
            else {
                response.addMessage(ValidationResponse.Status.OK, product.getDisplayName() + " : " + map.getProductRequirementsString(product));
            }
        }

        // Only the missing-map or missing-mapping errors raise severity to ERROR; unknown-product
        // warnings alone never add this step.
        if ( response.getSeverity() == ValidationResponse.Status.ERROR ) {
            response.addTroubleshootingStep("This error typically means that products were added to or changed in the documentation set " +
                    "configuration without a corresponding update to the documentation set's base code mappings.  " +
                    "The solution is typically to update the base code mappings.");
        }

        return response;
    }

    public String getName() {
        return "Base Codes";
    }

    public String getDescription() {
        return "Validates that each product has a base code mapping.  For \"global\" products such as " +
                "installation or release notes, this simply means that the product has been explicitly " +
                "listed as having no base code dependency - this check validates that there are no " +
                "products that have no base code mapping of any kind.";
    }
}
