/*
 * Base type for checks that examine a documentation set and report a ValidationResponse, with a
 * name and description for display.
 */
package com.mathworks.helpsearch.product.validation;

import com.mathworks.helpsearch.product.DocumentationSet;

public abstract class DocSetValidationCheck {
    /**
     * The doc set the check was made for, or null.
     */
    protected final DocumentationSet fDocSet;

    /**
     * validate receives its doc set as an argument, so fDocSet may stay null here.
     */
    protected DocSetValidationCheck() {
        this(null);
    }

    protected DocSetValidationCheck(DocumentationSet docSet) {
        fDocSet = docSet;
    }

    public abstract ValidationResponse validate(DocumentationSet docSet);

    public abstract String getName();

    public abstract String getDescription();
}
