package com.mathworks.helpsearch.product;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads base codes from a properties file of "shortname=basecode[,basecode...]" lines. A product
 * listed with no base code is global, one with one base code is a simple mapping, and one with
 * several needs all of them. Products the file does not list stay unmapped.
 */
public class PropertiesBaseCodeMapBuilder implements BaseCodeMapBuilder {
    private final File fPropertiesFile;

    public PropertiesBaseCodeMapBuilder(final File propertiesFile) {
        fPropertiesFile = propertiesFile;
    }

    /**
     * A file that cannot be read throws UncheckedIOException.
     */
    @Override
    public void populateBaseCodeMap(final DocumentationSet docSet) {
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(fPropertiesFile)) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        final ProductBaseCodeMap baseCodeMap = docSet.getBaseCodeMap();
        for (final DocProduct product : docSet.getAllProducts()) {
            final String value = properties.getProperty(product.getShortName());
            if (value == null) {
                continue;
            }
            final List<String> baseCodes = new ArrayList<String>();
            for (final String baseCode : value.split(",")) {
                if (!baseCode.trim().isEmpty()) {
                    baseCodes.add(baseCode.trim());
                }
            }
            if (baseCodes.isEmpty()) {
                baseCodeMap.addGlobalProduct(product);
            } else if (baseCodes.size() == 1) {
                baseCodeMap.addSimpleMapping(baseCodes.get(0), product);
            } else {
                baseCodeMap.addMultiBaseCodeMapping(product, baseCodes);
            }
        }
    }
}
