/*
 * Checks that the Lucene index at a given location contains every field that documentation search
 * needs for the documentation set's content format. validate builds the required field list from
 * the format, asks LuceneIndexUtils.validateSearchFields for a present or absent flag per field,
 * and turns each flag into an OK or ERROR message. An IOException becomes a single error response
 * carrying the exception and the index directory. Only the presence of fields is checked, not
 * their content.
 */
package com.mathworks.helpsearch.product.validation;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.product.DocumentationSet;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stores only the index location; the format comes from the doc set passed to validate.
 */
public class ValidSearchIndexCheck extends DocSetValidationCheck {
    private final IndexLocation fLocation;

    public ValidSearchIndexCheck(DocumentationSet docSet, IndexLocation location) {
        super(docSet);

        fLocation = location;
    }

    public ValidationResponse validate(DocumentationSet docSet) {
        try {
            // The format decides whether the two ancestor fields are required as well.
            Map<DocumentationSearchField, Boolean> results = validateSearchFields(docSet.getFormat());
            return validateResults(results);
        }
        catch (IOException ioe) {
            ValidationResponse response = new ValidationResponse();
            response.addMessage(ValidationResponse.Status.ERROR, "Could not access search database: " + ioe.getMessage());
            response.addTroubleshootingStep("Check that a search index exists at [" +
                                            fLocation.getSearchDirectory().toString() + "]");
            response.addException(ioe);
            return response;
        }
    }

    private Map<DocumentationSearchField, Boolean> validateSearchFields(ContentFormat format) throws IOException {
        List<DocumentationSearchField> toCheck = getRequiredSearchFields(format);
        return LuceneIndexUtils.validateSearchFields(fLocation, toCheck);
    }

    /**
     * One message is written per entry of the results map, in that map's iteration order.
     */
    private ValidationResponse validateResults(Map<DocumentationSearchField, Boolean> results) {
       ValidationResponse response = new ValidationResponse();
       for (Map.Entry<DocumentationSearchField, Boolean> result : results.entrySet()) {
            if (!result.getValue()) {
                response.addMessage(ValidationResponse.Status.ERROR,
                                    "Search index is missing required field: " + "[" + result.getKey().getFieldName() + "]");
            }
            else {
                response.addMessage(ValidationResponse.Status.OK,
                                    "Search index contains required field: " + "[" + result.getKey().getFieldName() + "]");
            }
        }

        // The three troubleshooting steps are attached only when getSeverity reports ERROR, so a
        // fully valid index returns OK messages alone.
        if (response.getSeverity() == ValidationResponse.Status.ERROR)
        {
            response.addTroubleshootingStep("The search index may not have been updated after a change to the " + 
                                            "indexer.  Rebuilding the search index should resolve this issue.");
            response.addTroubleshootingStep("The search indexer may need to be updated to correctly handle the " + 
                                            "required search field.  [We would like to add a search indexer validation tool to " + 
                                            "link to here]");
            response.addTroubleshootingStep("The documentation may be malformed in a way that prevents the indexer " + 
                                            "from populating all of the required fields.  [We would like to add a " + 
                                            "document validator to link to here]");
        }
        return response;
    }

    /**
     * Seven fields are always required; DOC_CENTER_DOC content adds ANCESTOR_ID and
     * ANCESTOR_LABEL, making nine.
     */
    private static List<DocumentationSearchField> getRequiredSearchFields(ContentFormat format) {
        List<DocumentationSearchField> required = new LinkedList<DocumentationSearchField>();

        required.add(DocumentationSearchField.BODY);
        required.add(DocumentationSearchField.PRODUCT);
        required.add(DocumentationSearchField.RELATIVE_PATH);
        required.add(DocumentationSearchField.RESULT_TYPE);
        required.add(DocumentationSearchField.TITLE_DISPLAY);
        required.add(DocumentationSearchField.TITLE_SEARCH);
        required.add(DocumentationSearchField.SUMMARY);

        if (format == ContentFormat.DOC_CENTER_DOC) {
            required.add(DocumentationSearchField.ANCESTOR_ID);
            required.add(DocumentationSearchField.ANCESTOR_LABEL);
        }

        return required;
    }

    public String getName() {
        return "Search Index Validation Check";
    }

    public String getDescription() {
        return "Validates that the documentation set's search index is a valid Lucene index that contains the fields " +
               "required for documentation searches.  This check does NOT validate the content of the index.";
    }
}
