/*
 * Fills in missing "basecode" entries in a doc set's product list JSON, using a properties file
 * that maps each product short name to a base code. updateBaseCode gets both inputs from a
 * DependencyProvider, parses the JSON as an array of product objects, and adds a basecode string
 * to each product that lacks one and whose shortname has a mapping. It then writes the whole array
 * back through the same provider. The public constructor uses file-backed reading and writing
 * inside the doc set directory, while the package-private one accepts any provider, so the read
 * and write steps can be replaced. An exception before the write step leaves the file as it was.
 */
package com.mathworks.helpsearch.product;

import com.mathworks.helpsearch.json.HelpJsonParser;
import com.mathworks.helpsearch.json.JsonArray;
import com.mathworks.helpsearch.json.JsonEntity;
import com.mathworks.helpsearch.json.JsonObject;
import com.mathworks.helpsearch.json.JsonString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

public class AllProductDocBaseCodeMap {

    private static final String BASECODE_KEY = "basecode";

    private static final String SHORTNAME_KEY = "shortname";

    private static final String ALL_PRODUCT_DOC_JSON = "all_product_doc.json";

    private static final String BASECODES_PROPERTIES = "basecodes.properties";

    /**
     * Supplies both inputs and receives the output, so the provider decides where data is read
     * from and written to.
     */
    private DependencyProvider fDependencyProvider;

    public AllProductDocBaseCodeMap() {
        fDependencyProvider =  new DefaultDependencyProvider();
    }

    AllProductDocBaseCodeMap(final DependencyProvider dependencyProvider) {
        fDependencyProvider = dependencyProvider;
    }

    public void updateBaseCode(final String docSetDir) {
        try {
            // With the default provider, a missing or unreadable properties file yields an empty
            // Properties. No product then gains a basecode, but the JSON is still rewritten.
            final Properties baseCodeProperties = fDependencyProvider.getBaseCodesProperties(docSetDir);

            final String allProductDocJsonString = fDependencyProvider.getAllProductDocJsonString(docSetDir);

            // An empty string is what the default provider returns when the JSON file can't be
            // read, so the method returns before anything is written.
            if (allProductDocJsonString.isEmpty()) {
                return;
            }
            
            final HelpJsonParser jsonParser = new HelpJsonParser(allProductDocJsonString);
            
            final JsonEntity jsonEntity = jsonParser.parse();

            // The top level must be a JSON array, and each item must be an object with a string
            // shortname. Otherwise a cast fails, the catch below handles it, and nothing is
            // written.
            final JsonArray productsArray = (JsonArray)jsonEntity;
            
            final List<JsonEntity> products = productsArray.getItems();

            for (JsonEntity product : products) {

                final JsonEntity shortName = ((JsonObject)product).getProperty(SHORTNAME_KEY);
                final String shortname = ((JsonString)shortName).getUnescapedString();

                // Existing basecode values are never overwritten. Example: with abc=XYZ in the
                // properties, a product with shortname "abc" and no basecode gains
                // "basecode":"XYZ", but one that already has a basecode keeps it.
                if (((JsonObject)product).getProperty(BASECODE_KEY) == null &&
                        baseCodeProperties.getProperty(shortname) != null ) {
                    ((JsonObject)product).addStringProperty(BASECODE_KEY, baseCodeProperties.getProperty(shortname));

                }
            }
            
            // The products were changed in place, so serialising the parsed array includes the
            // added keys. The file is rewritten even when no product changed.
            final String updatedJsonString = productsArray.getJsonString();

            fDependencyProvider.overwriteAllProductJsonFile(docSetDir, updatedJsonString);
        }
        catch (Exception e) {
            // Failures are only printed and not rethrown, so the caller can't tell whether the
            // update happened.
            e.printStackTrace();
        }
    }

    abstract static class DependencyProvider {

        abstract Properties getBaseCodesProperties(final String docSetDir);

        abstract String getAllProductDocJsonString(final String docSetDir);

        abstract void overwriteAllProductJsonFile(final String docSetDir, final String updatedJsonString);
    }

    private class DefaultDependencyProvider extends DependencyProvider {
        /* (non-Javadoc)
         * @see com.mathworks.helpsearch.product.AllProductDocBaseCodeMap.DependencyProvider#getBaseCodesProperties(java.lang.String)
         */
        @Override
        Properties getBaseCodesProperties(final String docSetDir) {
            final File baseCodesFile = new File(docSetDir, BASECODES_PROPERTIES);
            Properties baseCodeProperties = new Properties();
            // If the file is missing or fails to load, the Properties object is still returned,
            // and updateBaseCode treats it as holding no mappings.
            try (FileReader reader = new FileReader(baseCodesFile)) {
                baseCodeProperties.load(reader);
            } catch (IOException e) {
            }
            return baseCodeProperties;
        }

        /* (non-Javadoc)
         * @see com.mathworks.helpsearch.product.AllProductDocBaseCodeMap.DependencyProvider#getAllProductDocJsonString(java.lang.String)
         */
        @Override
        String getAllProductDocJsonString(final String docSetDir) {
            final File allProductDocJsonFile = new File(docSetDir, ALL_PRODUCT_DOC_JSON);
            try {
                // Read as UTF-8, the encoding the file is written back in.
                return new String(Files.readAllBytes(Paths.get(allProductDocJsonFile.toURI())), Charset.forName("UTF8"));
            }
            catch (IOException e) {
                // An empty string tells updateBaseCode to stop without writing.
                return "";
            }
        }

        /* (non-Javadoc)
         * @see com.mathworks.helpsearch.product.AllProductDocBaseCodeMap.DependencyProvider#overwriteAllProductJsonFile(java.lang.String, java.lang.String)
         */
        @Override
        void overwriteAllProductJsonFile(final String docSetDir, final String updatedJsonString) {
            Charset charset = Charset.forName("UTF8");
            // Files.newBufferedWriter with no open options creates the file or truncates it, so
            // the old content is fully replaced. A write error is printed and not passed on.
            try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(docSetDir, ALL_PRODUCT_DOC_JSON), charset);) {
                writer.write(updatedJsonString, 0, updatedJsonString.length());
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
    }
}
