package com.mathworks.helpsearch.reference;

import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.search.SearchResult;

/**
 * Reads reference values from indexes of both formats: older indexes keep them in the page fields
 * of the same name.
 */
class ReferenceBackwardsCompatibilityUtils {
    private ReferenceBackwardsCompatibilityUtils() {
    }

    static String getReferenceSearchFieldValue(SearchResult result, ReferenceSearchField field) {
        final String value = result.getFieldValue(field.getFieldName());
        if (value != null) {
            return value;
        }
        final DocumentationSearchField legacyField = ReferenceSearchFieldVisitor.getLegacyField(field);
        return legacyField == null ? null : result.getFieldValue(legacyField.getFieldName());
    }
}
