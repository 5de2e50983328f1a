/*
 * Collects search filters for release notes as lists of strings keyed by attribute, plus the doc
 * set item object. Each setter replaces any earlier values for its attribute. Booleans are stored
 * as 1 or 0, the encoding ReleaseNoteResultAdapter writes to the index.
 */
package com.mathworks.helpsearch.releasenotes;

import static com.mathworks.helpsearch.releasenotes.ReleaseNoteAttribute.*;

import com.mathworks.helpsearch.product.DocSetItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReleaseNoteRequest {
    /**
     * Attributes whose presence means the request filters on more than releases; DOC_SET_ITEM is
     * not among them.
     */
    private static final Set<ReleaseNoteAttribute> NON_RELEASE_FILTERS = EnumSet.of(CATEGORY,
            COMPATIBILITY, CONTENT, FEATURE);

    private final Map<ReleaseNoteAttribute, List<String>> fFieldValues = new EnumMap<>(ReleaseNoteAttribute.class);

    private DocSetItem fDocSetItem;


    public void setReleases(String... releases) {
        setAttribute(RELEASE, releases);
    }

    public void setCategories(String... categories) {
        setAttribute(CATEGORY, categories);
    }

    public void setFeature(boolean feature) {
        setAttribute(FEATURE, feature ? "1" : "0");
    }

    public void setCompatibility(boolean compatibility) {
        setAttribute(ReleaseNoteAttribute.COMPATIBILITY, compatibility ? "1" : "0");
    }

    public void setText(String text) {
        setAttribute(CONTENT, text);
    }

    public void setDocSetItem(DocSetItem docSetItem) {
        fDocSetItem = docSetItem;
        // Stores the short name as the filter value; docSetItem must not be null.
        setAttribute(DOC_SET_ITEM, docSetItem.getShortName());
    }

    public void setAttribute(ReleaseNoteAttribute field, String... values) {
        setAttribute(field, Arrays.asList(values));
    }

    public void setAttribute(ReleaseNoteAttribute field, List<String> values) {
        fFieldValues.put(field, values);
    }

    public Map<ReleaseNoteAttribute, List<String>> getFieldValues() {
        // Read-only view of the map; the value lists are the caller's own lists or fixed-size
        // Arrays.asList views.
        return Collections.unmodifiableMap(fFieldValues);
    }

    public DocSetItem getDocSetItem() {
        return fDocSetItem;
    }

    /**
     * True only when releases are set and none of category, compatibility, content or feature is;
     * releases plus a doc set item gives true, and adding text makes it false.
     */
    boolean isReleaseOnlyFilter() {
        for (ReleaseNoteAttribute nonProdAttr : NON_RELEASE_FILTERS) {
            if (fFieldValues.containsKey(nonProdAttr)) {
                return false;
            }
        }
        return fFieldValues.containsKey(ReleaseNoteAttribute.RELEASE);
    }
}
