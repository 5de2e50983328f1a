package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.HelpLocation;

/**
 * A DocAddOn whose parent product is fixed at construction. The parent is stored as given, without
 * a check, and getParentProduct returns it unchanged.
 */
public class DocSupportPackage extends AbstractDocSetItem implements DocAddOn {

    private final DocProduct fParentProduct;

    /**
     * Construct a doc add-on.
     * 
     * @param docSet The document set for this add-on. (may not be null)
     * @param shortName the short name of this add-on. May not be null.
     * @param displayName the display name of this add-on. May not be null.
     * @param helpLocation the base help location of this add-on. May not be null.
     * @param parent the parent product of this add-on. May not be null.
     */
    public DocSupportPackage(final DocumentationSet docSet, final String shortName, final String displayName, final HelpLocation helpLocation, final DocProduct parent) {
        super(docSet, shortName, displayName, helpLocation);
        fParentProduct = parent;
    }

    @Override
    public DocProduct getParentProduct() {
        return fParentProduct;
    }

}
