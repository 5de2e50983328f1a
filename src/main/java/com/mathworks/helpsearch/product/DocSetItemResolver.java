package com.mathworks.helpsearch.product;

/**
 * Used to convert to and from platform specific ({@link ContentFormat}) identifier strings to
 * {@link DocSetItem} objects.
 */
public interface DocSetItemResolver {


    /**
     * Parses an index string value to obtain the {@link DocSetItem}.
     *
     * @param indexString An index string as generated from {@link DocCenterItemResolver#toIndexString(DocSetItem)}
     * @return A {@link DocSetItem} which may be a {@link DocProduct} or a {@link DocAddOn}.
     */
    DocSetItem getDocSetItemByIndexString(String indexString);

    /**
     * Parses an index string value to obtain the {@link DocProduct}. If a specific {@link DocAddOn} is
     * provided in the index string, it is not guaranteed that the reference to the {@link DocProduct}
     * will be the same referenced by the {@link DocAddOn#getParentProduct()}.
     *
     * @param indexString An index string as generated from {@link DocCenterItemResolver#toIndexString(DocSetItem)}
     * @return A {@link DocProduct}.
     */
    DocProduct getDocProductByIndexString(final String indexString);

}
