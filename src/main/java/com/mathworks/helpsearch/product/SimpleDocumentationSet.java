/*
 * Keeps an in-memory catalogue of products and add-ons and looks them up by several string keys.
 * addProduct files each product in one shared map under its query string value, index value, short
 * name, display name and every help-location lookup path, and all the by-string product getters
 * read that map. Add-ons go into their own list, a map keyed by display name and lookup paths, and
 * a per-product map keyed by the parent product's short name. Help-location queries are normalized
 * to the same slash-joined form that stored lookup paths use before the lookup.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.HelpLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * NOT THREAD SAFE
 */
public class SimpleDocumentationSet implements ProductResolver, DocumentationSet {
    private final List<DocProduct> fProducts = new LinkedList<DocProduct>();
    /**
     * All key kinds share this one map, so a key that two products both produce (say one product's
     * short name equal to another's display name) points to whichever product was added last.
     */
    private final Map<String, DocProduct> fProductsMap = new HashMap<String, DocProduct>();
    private final List<DocAddOn> fAddOns = new LinkedList<DocAddOn>();
    private final Map<String, DocAddOn> fAddOnsMap = new HashMap<String, DocAddOn>();
    /**
     * Outer key is the parent product's short name; the inner LinkedHashMap is keyed by add-on
     * short name and keeps insertion order, which getDocAddOnsForProduct passes on to its callers.
     */
    private final Map<String, Map<String, DocAddOn>> fAddOnsByProductMap = new HashMap<String, Map<String, DocAddOn>>();
    private final ContentFormat fFormat;
    private final DocLanguage fLanguage;
    private final ProductBaseCodeMap fBaseCodeMap;

    public SimpleDocumentationSet(ContentFormat format, DocLanguage language)
    {
        fFormat = format;
        fLanguage = language;
        fBaseCodeMap = new ProductBaseCodeMap();
    }

    public void addProduct(DocProduct product)
    {
        fProducts.add(product);
        fProductsMap.put(product.getQueryStringValue(), product);
        fProductsMap.put(product.getIndexValue(), product);
        fProductsMap.put(product.getShortName(), product);
        fProductsMap.put(product.getDisplayName(), product);

        HelpLocation helpLoc = product.getHelpLocation();
        // Each lookup path is stored slash-joined, e.g. ["matlab","ref"] becomes the key
        // "matlab/ref".
        for (List<String> path : helpLoc.getLookupPaths())
        {
            String lookupPath = formatHelpLocationLookupPath(path);
            fProductsMap.put(lookupPath, product);
        }
    }

    public List<DocProduct> getAllProducts()
    {
        return Collections.unmodifiableList(fProducts);
    }

    public DocProduct getProductByIndexString(String indexString)
    {
        return fProductsMap.get(indexString);
    }

    public DocProduct getProductByFacetString(String facetString)
    {
        return fProductsMap.get(facetString);
    }

    public DocProduct getProductByFullName(String fullName) {
       return fProductsMap.get(fullName);
    }

    @Override
    public DocProduct getProductByShortName(String shortName) {
        return fProductsMap.get(shortName);
    }

    /**
     * A query such as "\\matlab\\ref\\" normalizes to "matlab/ref" and so matches the key stored
     * for that lookup path; a null argument throws NullPointerException from replaceAll.
     */
    public DocProduct getProductByHelpLocation(String helpLoc)
    {
        return fProductsMap.get(normalizeHelpLocation(helpLoc));
    }

    public ContentFormat getFormat()
    {
        return fFormat;
    }

    public DocLanguage getLanguage()
    {
        return fLanguage;
    }

    public ProductBaseCodeMap getBaseCodeMap()
    {
        return fBaseCodeMap;
    }

    public void addDocAddOn(DocAddOn addOn)
    {
        fAddOns.add(addOn);
        fAddOnsMap.put(addOn.getDisplayName(), addOn);

        HelpLocation helpLoc = addOn.getHelpLocation();
        for (List<String> path : helpLoc.getLookupPaths())
        {
            String lookupPath = formatHelpLocationLookupPath(path);
            fAddOnsMap.put(lookupPath, addOn);
        }

        addDocAddOnToProductMap(addOn);
    }

    private void addDocAddOnToProductMap(DocAddOn docAddOn)
    {
        DocProduct prod = docAddOn.getParentProduct();
        // A second add-on with the same short name under the same product replaces the first in
        // this per-product map, while fAddOns still lists both.
        Map<String, DocAddOn> addOnsForProduct = fAddOnsByProductMap.get(prod.getShortName());
        if (addOnsForProduct == null)
        {
            addOnsForProduct = new LinkedHashMap<String, DocAddOn>();
            fAddOnsByProductMap.put(prod.getShortName(), addOnsForProduct);
        }

        addOnsForProduct.put(docAddOn.getShortName(), docAddOn);
    }

    public List<DocAddOn> getAllDocAddOns()
    {
        return Collections.unmodifiableList(fAddOns);
    }

    public List<DocAddOn> getDocAddOnsForProduct(DocProduct product)
    {
        Map<String, DocAddOn> addOnsMap = getDocAddOnMapForProduct(product);
        if (addOnsMap == null)
        {
            return Collections.emptyList();
        }
        
        // The values are copied into a new list, so add-ons added later do not appear in a list
        // already returned.
        return Collections.unmodifiableList(new ArrayList<DocAddOn>(addOnsMap.values()));
    }

    public DocAddOn getDocAddOnByProductAndShortName(DocProduct docProduct, String shortName) {
        Map<String, DocAddOn> addOnsForProduct = getDocAddOnMapForProduct(docProduct);
        if (addOnsForProduct == null) return null;

        return addOnsForProduct.get(shortName);
    }

    private Map<String, DocAddOn> getDocAddOnMapForProduct(DocProduct product)
    {
        return fAddOnsByProductMap.get(product.getShortName());
    }

    public DocAddOn getDocAddOnByHelpLocation(String helpLoc)
    {
        return fAddOnsMap.get(normalizeHelpLocation(helpLoc));    
    }

    public DocSetItem getDocSetItemByHelpLocation(String helpLoc)
    {
        // Assuming a help location points to EITHER a product OR an add-on, it should be safe to check both maps.
        String normalized = normalizeHelpLocation(helpLoc);
        // Products are checked first, so if a path is registered for both a product and an add-on,
        // the product is returned.
        DocSetItem item = fProductsMap.get(normalized);
        if (item == null)
        {
            item = fAddOnsMap.get(normalized);
        }

        return item;
    }

    public DocSetItem getDocSetItemByShortName(String shortName)
    {
        DocSetItem item = getProductByShortName(shortName);
        // The loop runs to the end but sets item only while it is null, so the first matching
        // add-on in insertion order wins, and only when no product had that short name.
        for (DocAddOn addOn : fAddOns)
        {
            if (item == null && addOn.getShortName().equals(shortName))
            {
                item = addOn;
            }
        }
        return item;
    }

    /**
     * This doc set holds no custom toolboxes.
     */
    public DocCustomToolbox getCustomToolboxByUniqueId(String uniqueId)
    {
        return null;
    }

    private static String formatHelpLocationLookupPath(List<String> pathParts)
    {
        StringBuilder path = new StringBuilder();
        for (String part : pathParts)
        {
            path.append('/').append(part);
        }

        // substring(1) drops the leading slash added before the first part; an empty parts list
        // yields "".
        return path.length() > 0 ? path.toString().substring(1) : "";
    }

    private static String normalizeHelpLocation(String helpLoc)
    {
        // Backslashes become slashes, then all leading and trailing slashes are stripped:
        // "/a\\b//" becomes "a/b"; inner doubled slashes are kept.
        return helpLoc.replaceAll("\\\\", "/").replaceFirst("^/+", "").replaceFirst("/+$", "");
    }
}
