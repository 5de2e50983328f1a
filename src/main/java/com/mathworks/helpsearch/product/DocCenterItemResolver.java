package com.mathworks.helpsearch.product;

public class DocCenterItemResolver implements DocSetItemResolver {

    private final DocumentationSet fDocSet;

    public DocCenterItemResolver(final DocumentationSet docSet) {
        fDocSet = docSet;
    }

    /**
     * Parses an index string value to obtain the {@link DocSetItem}.
     *
     * @param indexString An index string as generated from {@link #toIndexString(DocSetItem)}
     * @return A {@link DocSetItem} which may be a {@link DocProduct} or a {@link DocAddOn}.
     */
    @Override
    public DocSetItem getDocSetItemByIndexString(String indexString) {
        // Index strings are "product" or "product::addon". For example, "stats::pkg" splits into
        // ["stats", "pkg"].
        final String[] parts = getIndexStringParts(indexString);
        final DocProduct prod = fDocSet.getProductByShortName(parts[0]);
        // A missing or empty second segment resolves to the product itself.
        if (parts.length >= 2 && !parts[1].isEmpty()) {
            // Returns null when the product has no add-on with that short name.
            return prod.getAddOnByShortName(parts[1]);
        }
        return prod;
    }

    /**
     * Parses an index string value to obtain the {@link DocProduct}.
     *
     * @param indexString An index string as generated from {@link #toIndexString(DocSetItem)}
     * @return A {@link DocProduct}.
     */
    @Override
    public DocProduct getDocProductByIndexString(final String indexString) {
        final String[] parts = getIndexStringParts(indexString);
        // Any add-on segment is ignored.
        return fDocSet.getProductByShortName(parts[0]);
    }

    /**
     * Generates a string value for this {@link DocSetItem} that can be
     * indexed and resolved with the {@link #getDocSetItemByIndexString(String)} method.
     *
     * @param item A {@link DocSetItem}.
     * @return An index formatted string.
     */
    public static String toIndexString(final DocSetItem item) {
        return item.accept(new IndexStringVisitor());
    }

    private static String[] getIndexStringParts(String indexString) {
        // A null string becomes a single empty short name.
        return indexString == null ? new String[]{""} : indexString.split("::");
    }

    private static class IndexStringVisitor implements DocSetItemVisitor<String> {
        @Override
        public String visitDocProduct(final DocProduct product) {
            return product.getShortName();
        }

        @Override
        public String visitDocAddOn(final DocAddOn addOn) {
            // Must use the same "::" separator that getIndexStringParts splits on, so short names
            // containing "::" do not round-trip.
            return addOn.getParentProduct().getShortName() + "::" + addOn.getShortName();
        }

        @Override
        public String visitDocCustomToolbox(final DocCustomToolbox customToolbox) {
            return customToolbox.getShortName();
        }
    }
}
