/*
 * Loads a doc set from the docset.xml of a test folder, reading base codes from that folder's
 * basecodes.properties. An anonymous DocSetParser creates SimpleDocumentationSet and
 * SimpleDocProduct objects. The tests check the products, lookups by short name and by help
 * location, and each product's requirement string. They also check that a docset.xml without a
 * format loads no doc set.
 */
package com.mathworks.helpsearch.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Loading a doc set from docset.xml, with its base codes from basecodes.properties.
 */
public class DocSetParserTest {

    /**
     * Package-private so that JavaScriptBaseCodeMapTest can point at the same resource folders.
     */
    static File resource(String name) throws Exception {
        return new File(DocSetParserTest.class.getResource(name).toURI());
    }

    /**
     * The three overrides tell the parser where docset.xml lies and how to create the doc set and
     * its products. getDocSet returns the result, which is null for the folder without a format.
     */
    private static SimpleDocumentationSet parse(final File docSetDir) {
        final BaseCodeMapBuilder builder = new PropertiesBaseCodeMapBuilder(new File(docSetDir, "basecodes.properties"));
        return new DocSetParser<SimpleDocumentationSet>(builder) {
            @Override
            protected File getDocSetConfigFile() {
                return new File(docSetDir, "docset.xml");
            }

            @Override
            protected SimpleDocumentationSet createNewDocSet(ContentFormat format) {
                return new SimpleDocumentationSet(format, DocLanguage.ENGLISH);
            }

            @Override
            protected DocProduct createNewProduct(SimpleDocumentationSet docSet, String shortName, String displayName, String helpLocation) {
                return new SimpleDocProduct(docSet, shortName, displayName, helpLocation);
            }
        }.getDocSet();
    }

    @Test
    public void readsProductsAndTheirBaseCodes() throws Exception {
        final DocumentationSet docSet = parse(resource("docset-xml"));

        assertEquals(ContentFormat.DOC_CENTER_DOC, docSet.getFormat());
        // Products are compared as an ordered list of short names.
        assertEquals(Arrays.asList("proda", "prodb", "install", "prodd"),
            Arrays.asList(docSet.getAllProducts().stream().map(DocProduct::getShortName).toArray()));
        final DocProduct prodb = docSet.getProductByShortName("prodb");
        assertEquals("Product B", prodb.getDisplayName());
        // The help location, given in backslash form, finds the same product object as the
        // short-name lookups.
        assertSame(prodb, docSet.getProductByHelpLocation("\\toolbox\\prodb\\"));
        assertSame(prodb, docSet.getDocSetItemByShortName("prodb"));

        final ProductBaseCodeMap baseCodes = docSet.getBaseCodeMap();
        // The four products give four kinds of answer: one code for proda, codes joined by a comma
        // for prodb, an empty string for install, and null for prodd.
        assertEquals("AA", baseCodes.getProductRequirementsString(docSet.getProductByShortName("proda")));
        assertEquals("AA,BB", baseCodes.getProductRequirementsString(prodb));
        assertEquals("", baseCodes.getProductRequirementsString(docSet.getProductByShortName("install")));
        assertNull(baseCodes.getProductRequirementsString(docSet.getProductByShortName("prodd")));
    }

    @Test
    public void docSetWithoutFormatIsNotLoaded() throws Exception {
        assertNull(parse(resource("docset-missing-format")));
    }
}
