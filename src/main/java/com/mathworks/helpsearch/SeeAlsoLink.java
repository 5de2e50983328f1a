/*
 * Holds a See Also target as a doc-set item, a path relative to that item and a label, and
 * converts index links into this form. In-product links keep their path and the supplied product.
 * For cross-product links, leading path segments are matched against product help locations.
 * Equality and hashing use the product's short name, the label and the relative path, so links
 * reached through different item objects can compare equal.
 */
package com.mathworks.helpsearch;

import com.mathworks.helpsearch.index.DocLink;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.helpsearch.product.DocumentationSet;

public class SeeAlsoLink {
    private final DocSetItem fProduct;
    private final String fRelativePath;
    private final String fLabel;

    public SeeAlsoLink(final DocSetItem product, final String relativePath, final String label) {
        fProduct = product;
        fRelativePath = relativePath;
        fLabel = label;
    }
    
    public static SeeAlsoLink fromProductLink(final DocumentationSet docSet, final DocSetItem product, final DocLink link) {
        // Locations other than IN_PRODUCT and CROSS_PRODUCT yield null.
        switch(link.getLocation()) {
            case IN_PRODUCT:
                return new SeeAlsoLink(product, link.getPath(), link.getLabel());
            case CROSS_PRODUCT:
                return createCrossProductSeeAlsoLink(docSet, link);
        }
        return null;
    }
    
    private static SeeAlsoLink createCrossProductSeeAlsoLink(final DocumentationSet docSet, final DocLink link) {
        final String[] pathParts = link.getPath().split("/");
        final StringBuilder path = new StringBuilder();
        
        // Grows the prefix one segment at a time, and the shortest prefix that names a product
        // wins; for example, for "p/q/ref/x.html" where "p/q" is a help location, the relative
        // path is substring(4), which is "ref/x.html".
        for(final String pathPart : pathParts) {
            if(path.length() > 0) {
                path.append('/');
            }
            path.append(pathPart);
            final DocProduct product = docSet.getProductByHelpLocation(path.toString());
            if(product != null) {
                return new SeeAlsoLink(product, link.getPath().substring(path.length() + 1), link.getLabel());
            }
        }
        // Null when no prefix matches a product.
        return null;
    }

    public DocSetItem getProduct() {
        return fProduct;
    }

    public String getRelativePath() {
        return fRelativePath;
    }

    public String getLabel() {
        return fLabel;
    }
    
    @Override
    public int hashCode() {
        // Built from the same three values equals compares, which keeps it consistent with equals.
        return fProduct.getShortName().hashCode() + fLabel.hashCode() + fRelativePath.hashCode();
    }
    
    @Override
    public boolean equals(final Object obj) {
        if(obj instanceof SeeAlsoLink) {
            final SeeAlsoLink other = (SeeAlsoLink)obj;
            return (fProduct.getShortName().equals(other.fProduct.getShortName()) &&
                    fLabel.equals(other.fLabel) && fRelativePath.equals(other.fRelativePath));
        }
        return false;
    }
}
