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

    /**
     * A third-party (custom toolbox) id is any id that is not blank; the doc set tells whether a
     * toolbox has it.
     */
    static boolean isThirdPartyUniqueId(String uniqueId) {
        return uniqueId != null && !uniqueId.trim().isEmpty();
    }

    @Override
    default DocSetItemType getDocSetItemType() {
        return DocSetItemType.CUSTOM_TOOLBOX;
    }

    @Override
    default <T> T accept(DocSetItemVisitor<T> visitor) {
        return visitor.visitDocCustomToolbox(this);
    }
}
