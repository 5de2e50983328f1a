/*
 * Builds JavaScript source from a ProductBaseCodeMap and writes it to a file.
 * getBaseCodeMapFunction assembles a BaseCodeMap constructor holding three data tables (global
 * products, simple base-code mappings and multi-base-code mappings). It adds helper functions that
 * read base codes from a cookie, turn them into product short names and pass those to
 * handleSelectedProducts. main parses a doc set together with its base code properties through an
 * anonymous DocSetParser, then writes the script into the help directory.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Utility class for creating a JavaScript version of {@link ProductBaseCodeMap}.
 */
public class JavaScriptBaseCodeMap {

    private static final String CONSTRUCTOR = "function BaseCodeMap() {\n";
    private static final String VAR_ASSIGNMENT = "    this.";
    private static final String CLOSE_BRACE = "}";

    /**
     * Source of all three tables, read again on every getBaseCodeMapFunction call.
     */
    private final ProductBaseCodeMap fBaseCodeMap;

    public JavaScriptBaseCodeMap(final ProductBaseCodeMap baseCodeMap) {
        fBaseCodeMap = baseCodeMap;
    }

    /**
     * The whole script is built in memory before the file is opened, and the writer is closed in
     * finally even if write throws.
     */
    public void writeJsFile(File location) throws IOException {
        location = prepareJsFile(location);
        final String script = getBaseCodeMapFunction();

        final FileWriter writer = new FileWriter(location);
        try {
            writer.write(script);
        } finally {
            writer.close();
        }
    }

    /**
     * A path naming an existing directory is redirected to basecodes.js inside it, and any other
     * path is used as given. An existing file at the final path is deleted before writing.
     */
    private File prepareJsFile(File location) {
        if (location.exists() && location.isDirectory()) {
            location = new File(location, "basecodes.js");
        }
        if (location.exists()) {
            location.delete();
        }
        return location;
    }

    /**
     * The order sets the script's structure: the three tables and getProductShortNames sit inside
     * the BaseCodeMap constructor, which the brace closes, while containsAll, setVisibility and
     * getBaseCodes are top-level functions.
     */
    public String getBaseCodeMapFunction() {
        final StringBuilder js = new StringBuilder(CONSTRUCTOR);
        js.append(VAR_ASSIGNMENT).append("global = ").append(getGlobalProductsArray()).append(";\n");
        js.append(VAR_ASSIGNMENT).append("simple = ").append(getSimpleMap()).append(";\n");
        js.append(VAR_ASSIGNMENT).append("multi = ").append(getMultiProductMap()).append(";\n\n");
        js.append(createProductShortNamesFunction()).append("\n");
        js.append(CLOSE_BRACE).append("\n\n");
        js.append(createContainsAllFunction());
        js.append("\n\n");
        js.append(createSetVisibilityFunction());
        js.append("\n\n");
        js.append(createGetBaseCodesFunction());
        return js.toString();
    }

    private String getGlobalProductsArray() {
        final List<DocProduct> globalProducts = fBaseCodeMap.getGlobalProducts();
        // Null and empty both give an empty array literal, so this.global always starts as an
        // array that getProductShortNames can concat onto.
        if (globalProducts == null || globalProducts.isEmpty()) {
            return "[]";
        }
        return getProductsArray(globalProducts);
    }

    private String getSimpleMap() {
        final Map<String, List<DocProduct>> simpleMappings = fBaseCodeMap.getSimpleMappings();
        if (simpleMappings == null || simpleMappings.isEmpty()) {
            return "{}";
        }
        final StringBuilder jsObject = new StringBuilder("{");
        final String indent = "\n        \"";
        // Each entry ends with a comma, and the fixed "3p" entry appended after the loop closes
        // the list, so no trailing comma is left. Example: one key ML mapped to product matlab
        // yields {"ML":["matlab"],"3p":["3p"]}, apart from whitespace.
        for (final Map.Entry<String, List<DocProduct>> entry : simpleMappings.entrySet()) {
            jsObject.append(indent).append(entry.getKey()).append("\":");
            jsObject.append(getProductsArray(entry.getValue())).append(',');
        }
        jsObject.append(indent).append("3p\":[\"3p\"]");
        jsObject.append("\n    }");
        return jsObject.toString();
    }

    private String getMultiProductMap() {
        final List<ProductBaseCodeMap.MultiBaseCodeMapping> multiMappings = fBaseCodeMap.getMultiBaseCodeMappings();
        if (multiMappings == null || multiMappings.isEmpty()) {
            return "{}";
        }
        final StringBuilder jsObject = new StringBuilder("{");
        for (final ProductBaseCodeMap.MultiBaseCodeMapping mapping : multiMappings) {
            jsObject.append("\n        ").append(getMultiProductMapEntry(mapping)).append(',');
        }
        // Removes the comma after the last entry; the list is non-empty here, so that last
        // character is always a comma.
        jsObject.deleteCharAt(jsObject.length() - 1);
        jsObject.append("\n    }");
        return jsObject.toString();
    }


    /**
     * Produces "shortName":[codes]; for example, product simulink with base codes SL and ML
     * becomes "simulink":["SL","ML"]. getProductShortNames adds that key only when all of its
     * codes are present.
     */
    private static String getMultiProductMapEntry(final ProductBaseCodeMap.MultiBaseCodeMapping mapping) {
        final StringBuilder jsMapping = new StringBuilder("\"");
        jsMapping.append(mapping.getProduct().getShortName()).append("\":");
        jsMapping.append(toJavaScriptArray(mapping.getBaseCodes()));
        return jsMapping.toString();
    }

    private static String getProductsArray(final List<DocProduct> products) {
        final List<String> shortNames = new LinkedList<String>();
        for (final DocProduct product : products) {
            shortNames.add(product.getShortName());
        }
        return toJavaScriptArray(shortNames);
    }

    /**
     * Values are written inside double quotes exactly as given, with no escaping.
     */
    private static String toJavaScriptArray(final List<String> values) {
        if (values.isEmpty()) {
            return "[]";
        }
        final StringBuilder jsArray = new StringBuilder();
        for (final String entry : values) {
            jsArray.append(",\"").append(entry).append('"');
        }
        // Example: ["a","b"] first builds ,"a","b"] and then becomes ["a","b"].
        jsArray.append(']');
        // Replace the leading comma with the opening bracket.
        jsArray.setCharAt(0, '[');
        return jsArray.toString();
    }

    /**
     * Expects the help directory as args[0] and optionally the doc set directory as args[1], which
     * defaults to the help directory. docset.xml and basecodes.properties are read from the doc
     * set directory, and basecodes.js is written into the help directory.
     */
    public static void main(final String[] args) {
        final String helpDir = args[0];
        final String docSetDir = args.length > 1 ? args[1] : helpDir;
        final File baseCodesFile = new File(docSetDir, "basecodes.properties");

        try {
            final BaseCodeMapBuilder mapBuilder = new PropertiesBaseCodeMapBuilder(baseCodesFile);
            // Every product is created as a SimpleDocProduct from a relative help location string,
            // and the doc set is always English.
            final DocSetParser<SimpleDocumentationSet> parser = new DocSetParser<SimpleDocumentationSet>(mapBuilder) {

                @Override
                protected File getDocSetConfigFile() {
                    return new File(docSetDir, "docset.xml");
                }

                @Override
                protected SimpleDocumentationSet createNewDocSet(final ContentFormat format) {
                    return new SimpleDocumentationSet(format, DocLanguage.ENGLISH);
                }

                @Override
                protected DocProduct createNewProduct(final SimpleDocumentationSet docSet, final String shortName, final String displayName, final String helpLoc) {
                    return new SimpleDocProduct(docSet, shortName, displayName, helpLoc);
                }

            };
            // getDocSet logs and returns null when parsing fails; the exception this causes on the
            // next line, like any other here, is printed and ends the process with status 1.
            final DocumentationSet docSet = parser.getDocSet();
            final JavaScriptBaseCodeMap jsMap = new JavaScriptBaseCodeMap(docSet.getBaseCodeMap());
            jsMap.writeJsFile(new File(helpDir));
        } catch (final Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * The generated function starts from this.global and concatenates the simple mapping for each
     * base code. It then pushes every multi key whose base codes are all in the input.
     */
    private static String createProductShortNamesFunction() {
        return "    this.getProductShortNames = function(baseCodes) {\n" +
            "        var shortNames = this.global;\n" +
            "        for (var i = 0; i < baseCodes.length; i++) {\n" +
            "            shortNames = shortNames.concat(this.simple[baseCodes[i]]);\n" +
            "        }\n" +
            "        for (key in this.multi) {\n" +
            "            if (containsAll(baseCodes,this.multi[key])) {\n" +
            "                shortNames.push(key);\n" +
            "            }\n" +
            "        }\n" +
            "        return shortNames;\n" +
            "    }";
    }

    /**
     * Depends on jQuery's $.inArray being available on the page where the script runs.
     */
    private static String createContainsAllFunction() {
        return "function containsAll(baseCodes, toFind) {\n" +
            "    for (var i = 0; i < toFind.length; i++) {\n" +
            "        if ($.inArray(toFind[i],baseCodes) < 0) {\n" +
            "            return false;\n" +
            "        }\n" +
            "    }\n" +
            "    return true;\n" +
            "}";
    }

    /**
     * Calls handleSelectedProducts, which the page must define; null is passed when no base codes
     * were found.
     */
    private static String createSetVisibilityFunction() {
        return "function setVisibility() {\n" +
            "    var baseCodes = getBaseCodes();\n" +
            "    if (baseCodes == null || baseCodes.length == 0) {\n" +
            "        handleSelectedProducts(null);\n" +
            "    } else {\n" +
            "        var shortNames = new BaseCodeMap().getProductShortNames(baseCodes);\n" +
            "        handleSelectedProducts(shortNames);\n" +
            "    }\n" +
            "}";
    }

    /**
     * The regex takes the cookie value after a word and "||", captures at least two characters up
     * to the next "||", and splits them on non-word characters; e.g. MW_Doc_Template=x||ML,SL||
     * yields ["ML","SL"].
     */
    private static String createGetBaseCodesFunction() {
        return "function getBaseCodes() {\n" +
            "    var cookieRegexp = /MW_Doc_Template=\"?\\w+\\|\\|(.{2,})\\|\\|\"?/\n" +
            "    var cookies = document.cookie;\n" +
            "    var matches = cookieRegexp.exec(cookies);\n" +
            "    if (matches != null && matches.length > 1) {\n" +
            "        return matches[1].split(/\\W+/);\n" +
            "    } else {\n" +
            "        return null;\n" +
            "    }\n" +
            "}";
    }

}
