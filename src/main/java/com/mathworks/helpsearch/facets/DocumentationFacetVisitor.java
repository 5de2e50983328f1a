package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.helpsearch.product.DocProduct;

/**
 * An interface to allow processing of documentation-specific
 * items that show up as facets.
 */
public interface DocumentationFacetVisitor
{
    /**
     * There is one overload per facet subtype; each Facetable's accept picks the matching one.
     */
    void visit(final ResultCategory category);

    void visit(final DocProduct product);

    void visit(final InformationType type);
}
