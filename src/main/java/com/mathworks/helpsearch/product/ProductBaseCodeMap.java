package com.mathworks.helpsearch.product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which base codes each product needs: global products need none, a simple mapping needs one base
 * code, and a multi mapping needs all of its base codes.
 */
public class ProductBaseCodeMap {
    private final List<DocProduct> fGlobalProducts = new ArrayList<DocProduct>();
    private final Map<String, List<DocProduct>> fSimpleMappings = new LinkedHashMap<String, List<DocProduct>>();
    private final List<MultiBaseCodeMapping> fMultiMappings = new ArrayList<MultiBaseCodeMapping>();

    public void addGlobalProduct(final DocProduct product) {
        fGlobalProducts.add(product);
    }

    public void addSimpleMapping(final String baseCode, final DocProduct product) {
        List<DocProduct> products = fSimpleMappings.get(baseCode);
        if (products == null) {
            products = new ArrayList<DocProduct>();
            fSimpleMappings.put(baseCode, products);
        }
        products.add(product);
    }

    public void addMultiBaseCodeMapping(final DocProduct product, final List<String> baseCodes) {
        fMultiMappings.add(new MultiBaseCodeMapping(product, baseCodes));
    }

    public List<DocProduct> getGlobalProducts() {
        return Collections.unmodifiableList(fGlobalProducts);
    }

    /**
     * Base code to the products that need only it, in the order the base codes were first added.
     */
    public Map<String, List<DocProduct>> getSimpleMappings() {
        return Collections.unmodifiableMap(fSimpleMappings);
    }

    public List<MultiBaseCodeMapping> getMultiBaseCodeMappings() {
        return Collections.unmodifiableList(fMultiMappings);
    }

    public Collection<DocProduct> getAllKnownProducts() {
        final Set<DocProduct> products = new LinkedHashSet<DocProduct>(fGlobalProducts);
        for (final List<DocProduct> simple : fSimpleMappings.values()) {
            products.addAll(simple);
        }
        for (final MultiBaseCodeMapping multi : fMultiMappings) {
            products.add(multi.getProduct());
        }
        return products;
    }

    /**
     * The base codes the product needs, joined with ','; "" for a global product, and null for a
     * product the map does not know.
     */
    public String getProductRequirementsString(final DocProduct product) {
        final List<String> baseCodes = new ArrayList<String>();
        for (final Map.Entry<String, List<DocProduct>> simple : fSimpleMappings.entrySet()) {
            if (simple.getValue().contains(product)) {
                baseCodes.add(simple.getKey());
            }
        }
        for (final MultiBaseCodeMapping multi : fMultiMappings) {
            if (multi.getProduct().equals(product)) {
                baseCodes.addAll(multi.getBaseCodes());
            }
        }
        if (baseCodes.isEmpty() && !fGlobalProducts.contains(product)) {
            return null;
        }
        return String.join(",", baseCodes);
    }

    /**
     * A product that needs every one of its base codes.
     */
    public static class MultiBaseCodeMapping {
        private final DocProduct fProduct;
        private final List<String> fBaseCodes;

        MultiBaseCodeMapping(final DocProduct product, final List<String> baseCodes) {
            fProduct = product;
            fBaseCodes = new ArrayList<String>(baseCodes);
        }

        public DocProduct getProduct() {
            return fProduct;
        }

        public List<String> getBaseCodes() {
            return Collections.unmodifiableList(fBaseCodes);
        }
    }
}
