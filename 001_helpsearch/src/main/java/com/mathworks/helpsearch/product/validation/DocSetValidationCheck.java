package com.mathworks.helpsearch.product.validation;

import com.mathworks.helpsearch.product.DocumentationSet;

/**
 * One validation over a documentation set; getName and getDescription label its report.
 */
public interface DocSetValidationCheck {
    DocSetValidationResponse validate(DocumentationSet docSet);

    String getName();

    String getDescription();
}
