package com.mathworks.helpsearch.index.report;

import com.mathworks.helpsearch.product.DocProduct;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Contains the final counts of errors we want to report to a developer when building the search
 * indices so they know a little bit about the resulting search results. Right now this includes
 * the number of documents with various error conditions, grouped by product.
 * <p>
 * It also presents a convenient way to transfer this information to and from a simple properties file
 * so it can be communicated between different JVMs, including from a build process.
 */
public class ReportSummary {
    // Each product is identified by its product "short name". Each product maps to a set of
    // value counts for each error report type. The enum map maintains order but also can provide
    // null values so a consistent representation is clear.
    public final Map<String, Map<SimpleReport, Integer>> fProductSummaries =
            new HashMap<String, Map<SimpleReport, Integer>>();

    public ReportSummary() {
    }

    /**
     * Copies the outer entries only; the inner per-product maps are shared with the caller.
     */
    public ReportSummary(Map<String, Map<SimpleReport, Integer>> summaries) {
        fProductSummaries.putAll(summaries);
    }

    /**
     * Keyed by the product's index value; returns null when no summary was added for it.
     */
    public Map<SimpleReport, Integer> getProductSummary(DocProduct product) {
        return fProductSummaries.get(product.getIndexValue());
    }

    public void addProductSummary(DocProduct product, Map<SimpleReport, Integer> prodSummary) {
        fProductSummaries.put(product.getIndexValue(), prodSummary);
    }

    /**
     * Dumps out the summary of errors in a format that can later be parsed
     * to build another instance of this class.
     *
     * @return a Properties instance representing errors present in the build
     */
    public Properties toProperties() {
        Properties props = new Properties();
        for (Map.Entry<String, Map<SimpleReport, Integer>> entry : fProductSummaries.entrySet()) {
            // Each count becomes a "<short-name>_<REPORT>" key with a decimal value; e.g. 3 broken
            // links for "abc" gives abc_BROKEN_LINK=3.
            Map<String, String> prodValues = getProductEntries(entry.getKey(), entry.getValue());
            props.putAll(prodValues);
        }
        return props;
    }

    // splits the property keys, making it easier to assemble entries for each product
    private static final Pattern PROPERTIES_KEY_PATTERN = buildPropertiesFileKeyPattern();

    /**
     * Group 1 is greedy, so a key splits at the last underscore that is followed by a report name.
     * For example, "my_prod_NO_TITLE" gives "my_prod" and "NO_TITLE".
     */
    private static Pattern buildPropertiesFileKeyPattern() {
        // <short-name>_<report-name>
        StringBuilder pattern = new StringBuilder("(.*)_(");
        // join the report names with "|"
        for (SimpleReport report : SimpleReport.values()) {
            // Quoting makes each report name match literally.
            pattern.append(Pattern.quote(report.toString())).append("|");
        }
        // delete the last |
        pattern.deleteCharAt(pattern.length() - 1);
        pattern.append(")");
        return Pattern.compile(pattern.toString());
    }

    /**
     * Recreates a report summary from its stored form in a Properties instance.
     *
     * @param props property values
     * @return the summary values from the properties
     */
    public static ReportSummary fromProperties(Properties props) {
        Map<String, Map<SimpleReport, Integer>> summaries =
                new LinkedHashMap<String, Map<SimpleReport, Integer>>();

        for (Object key : props.keySet()) {
            Matcher keyMatcher = PROPERTIES_KEY_PATTERN.matcher(key.toString());
            // Keys that do not end in a known report name are ignored.
            if (!keyMatcher.find()) {
                continue;
            }
            String shortName = keyMatcher.group(1);
            String reportName = keyMatcher.group(2);
            Map<SimpleReport, Integer> prodSummary = summaries.get(keyMatcher.group(1));
            if (prodSummary == null) {
                prodSummary = new EnumMap<SimpleReport, Integer>(SimpleReport.class);
                summaries.put(shortName, prodSummary);
            }
            // Group 2 is always one of the enum names in the pattern, so valueOf cannot fail here.
            SimpleReport report = SimpleReport.valueOf(reportName);
            // A value that is not an integer throws NumberFormatException and aborts the whole
            // read.
            int num = Integer.parseInt(props.getProperty(key.toString()));
            prodSummary.put(report, num);
        }
        return new ReportSummary(summaries);
    }


    /**
     * Values are written with String.valueOf, so fromProperties can read them back with parseInt.
     */
    private static Map<String, String> getProductEntries(
            String shortName, Map<SimpleReport, Integer> reports) {
        Map<String, String> entries = new LinkedHashMap<String, String>();
        for (Map.Entry<SimpleReport, Integer> reportEntry : reports.entrySet()) {
            String key = shortName + "_" + reportEntry.getKey().toString();
            entries.put(key, String.valueOf(reportEntry.getValue()));
        }
        return entries;
    }
}
