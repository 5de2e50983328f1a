/*
 * Combines a category and a doc set item into one Facetable. With a category it reports CATEGORY
 * and delegates the id and visitor to the category; without one it reports PRODUCT and delegates
 * to the item.
 */
package com.mathworks.helpsearch.facets;

/**
 * A Facetable that holds both a product and category.
 */
public class NestedFacetAdapter implements Facetable
{
    private final Facetable fDocSetItem;
    private final Facetable fCategory;

    public NestedFacetAdapter(Facetable category, Facetable docSetItem)
    {
        super();
        fDocSetItem = docSetItem;
        fCategory = category;
    }

    @Override
    public DocFacet getFacetType()
    {
        return fCategory == null ? DocFacet.PRODUCT : DocFacet.CATEGORY;
    }

    @Override
    public String getFacetId()
    {
        return fCategory == null ? fDocSetItem.getFacetId() : fCategory.getFacetId();
    }

    /**
     * Repeated getParent calls climb the category chain, rewrapping each parent with the same
     * item. Once a category has no parent, the call yields the bare item, and an adapter without a
     * category yields null.
     */
    @Override
    public Facetable getParent()
    {
        if (fCategory == null) {
            return null;
        } else if (fCategory.getParent() == null) {
            return fDocSetItem;
        } else {
            return new NestedFacetAdapter(fCategory.getParent(), fDocSetItem);
        }
    }

    @Override
    public void accept(DocumentationFacetVisitor visitor)
    {
        if (fCategory == null) {
            fDocSetItem.accept(visitor);
        } else {
            fCategory.accept(visitor);
        }
    }
}
