package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;

import java.util.List;

/**
 * This interface defines a collection of documentation entities, which may be shared in structure
 * among a grouping of facets.
 *
 * An implementor of this interface must provide an implementation that guarantees that (at a
 * minimum) the following methods appropriately return values:
 * <ul>
 * <li>{@link #getDocAddOnsForProduct(DocProduct)}, {@link #getAllProducts()} and
 * {@link #getProductByIndexString(String)} (via {@link ProductResolver}) - these sets of objects
 * should be constant in nature. These values must, of course, be consistent with one another.</li>
 * <li>{@link #addDocAddOn(DocAddOn)} and {@link #addProduct(DocProduct)} - these methods should add
 * the provided value to its collection. How these values are stored is left to the discretion of
 * the implementor.</li>
 * </ul>
 */
public interface DocumentationSet extends ProductResolver {

    /**
     * Add a product to this documentation set.
     * 
     * @param product the product to add
     */
    void addProduct(DocProduct product);

    /**
     * Obtain all products belonging to this documentation set.
     * 
     * @return a list of products
     */
    List<DocProduct> getAllProducts();

    /**
     * Obtain a product by the query string value of the desired product.
     * 
     * @param facetString the query string value corresponding to the desired product
     * @return the associated product, or null
     */
    DocProduct getProductByFacetString(String facetString);

    /**
     * Obtain a product by its short name.
     * 
     * @param shortName the short name of the desired product
     * @return the associated product, or null
     * @see DocSetItem#getShortName()
     */
    DocProduct getProductByShortName(String shortName);

    /**
     * Obtain a product based on its help location.
     * 
     * @param helpLocationString the string representation of the products help location
     * @return the associated product, or null
     */
    DocProduct getProductByHelpLocation(String helpLocationString);

    /**
     * Get this documentation set's content format.
     * 
     * @return the format of this documentation
     * @see ContentFormat
     */
    ContentFormat getFormat();

    /**
     * Get this documentation set's language.
     * 
     * @return the language of this doc set
     * @see DocLanguage
     */
    DocLanguage getLanguage();

    /**
     * Obtain this documentation set's {@link ProductBaseCodeMap}.
     * 
     * @return the base code map, or null, if no map is available
     */
    ProductBaseCodeMap getBaseCodeMap();

    /**
     * Add an add-on to this documentation set.
     * 
     * @param docAddOn the new documentation add-on
     */
    void addDocAddOn(DocAddOn docAddOn);

    /**
     * Get all add-ons belonging to this documentation set.
     * 
     * @return a list of add-ons
     */
    List<DocAddOn> getAllDocAddOns();

    /**
     * Get all add-ons belonging to a particular parent product.
     * 
     * @param parentProduct the parent product to limit add-ons to
     * @return a list of add-ons
     */
    List<DocAddOn> getDocAddOnsForProduct(DocProduct parentProduct);

    /**
     * Get an add-on based on its parent product's and a specific add-on's short name.
     * 
     * @param parentProduct the parent product of the desired add-on
     * @param addOnShortName the short name of the desired add-on
     * @return the associated add-on, or null
     * @see DocAddOn#getShortName()
     */
    DocAddOn getDocAddOnByProductAndShortName(DocProduct parentProduct, String addOnShortName);

    /**
     * Get an add-on based on its help location.
     * 
     * @param helpLocationString the help location of the desired add-on
     * @return the associated add-on, or null
     */
    DocAddOn getDocAddOnByHelpLocation(String helpLocationString);

    /**
     * Retrieve any type of documentation set item based on its help location.
     * 
     * Implementations should specify how they should be resolved. E.g., a document set may specify
     * that this method should first attempt to resolve the provided string as a product. If that
     * fails, try to resolve as an add-on.
     * 
     * @param helpLocationString the help location as a string of the document set item to obtain
     * @return the document set item associated with the provided string, or null if one cannot be
     * obtained
     * @see #getProductByHelpLocation(String)
     * @see #getDocAddOnByHelpLocation(String)
     */
    DocSetItem getDocSetItemByHelpLocation(String helpLocationString);

    /**
     * Retrieve a product or an add-on by its short name; products are tried first.
     *
     * @param shortName the short name of the document set item
     * @return the associated item, or null
     */
    DocSetItem getDocSetItemByShortName(String shortName);

    /**
     * Get a custom toolbox by its unique id.
     *
     * @param uniqueId the unique id of the custom toolbox
     * @return the associated custom toolbox, or null
     */
    DocCustomToolbox getCustomToolboxByUniqueId(String uniqueId);

}
