package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.facets.FacetableDocSetItem;

/**
 * A toolbox whose help is not part of the installed documentation. Search results are faceted by
 * it as by a product.
 */
public interface DocCustomToolbox extends FacetableDocSetItem {

    /**
     * @return the item that holds the toolbox's help location for the given kind of content
     */
    DocSetItem getToolboxHelpLocation(ToolboxContentType contentType);

    @Override
    default DocSetItemType getDocSetItemType() {
        return DocSetItemType.CUSTOM_TOOLBOX;
    }

    @Override
    default <T> T accept(DocSetItemVisitor<T> visitor) {
        return visitor.visitDocCustomToolbox(this);
    }
}
