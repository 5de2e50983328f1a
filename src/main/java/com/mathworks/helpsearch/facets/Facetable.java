package com.mathworks.helpsearch.facets;

/**
 * Interface for objects that may be
 * part of a search facet.  This
 * defines a common interface to
 * access these types of objects, as
 * well as visitor dispatch methods for
 * processing or reacting to subtypes
 * of facets.
 */
public interface Facetable
{
    /**
     * Accepts the passed-in visitor, dispatching to the visitor's visit
     * method for this facet's type.
     *
     * @param visitor - the visitor to accept
     */
    void accept(DocumentationFacetVisitor visitor);


    /**
     * @return the facet type
     */
    DocFacet getFacetType();


    /**
     * @return the id of the facet, as indexed and as used in querying
     */
    String getFacetId();


    /**
     * @return the value of the facet that has been indexed
     */
    default String getIndexValue() {
        return getFacetId();
    }


    /**
     * @return the value of the facet that should be used in querying
     */
    default String getQueryStringValue() {
        return getFacetId();
    }


    /**
     * @return the facet that holds this facet as a child, or null if there is none.
     */
    Facetable getParent();
}
