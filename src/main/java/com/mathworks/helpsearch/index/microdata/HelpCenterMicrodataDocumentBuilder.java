/*
 * Decides the information types for the HELP_CENTER format. The primary type comes from the page
 * path or from the first match in a fixed infotype table, and any other non-blank type counts as
 * OTHER_VALID_TYPE. A page that also carries examples and is not a reference page gets EXAMPLES
 * added alongside its primary type. When nothing matches, this builder answers with an empty list
 * rather than null.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterMicrodataDocumentBuilder extends AbstractMicrodataDocumentBuilder {

    private static final Map<String, InformationType> INFO_TYPE_MAP = createInfoTypeMap();

    public HelpCenterMicrodataDocumentBuilder() {
        super(ContentFormat.HELP_CENTER);
    }

    private static Map<String, InformationType> createInfoTypeMap() {
        // Table order sets the priority. Several infotype values share HELP_TOPICS, and only fe
        // maps to EXAMPLES here.
        Map<String, InformationType> infoTypeMap = new LinkedHashMap<String, InformationType>();
        infoTypeMap.put("mlref/sysobj", InformationType.SYSTEM_OBJECTS);
        infoTypeMap.put("ref/function", InformationType.FUNCTIONS);
        infoTypeMap.put("mlref/function", InformationType.FUNCTIONS);
        infoTypeMap.put("ref/block", InformationType.BLOCKS);
        infoTypeMap.put("simref/simscapeblock", InformationType.BLOCKS);
        infoTypeMap.put("ex", InformationType.HELP_TOPICS);
        infoTypeMap.put("fe", InformationType.EXAMPLES);
        infoTypeMap.put("cat", InformationType.HELP_TOPICS);
        infoTypeMap.put("con", InformationType.HELP_TOPICS);
        infoTypeMap.put("other", InformationType.HELP_TOPICS);
        infoTypeMap.put("trbl", InformationType.HELP_TOPICS);
        infoTypeMap.put("rn", InformationType.RELEASE_NOTES);
        return infoTypeMap;
    }

    @Override
    protected Collection<InformationType> determineInfoTypes(MicrodataItem topLevelItem,
                                                             DocumentationDocument doc) {
        InformationType primaryType = findPrimaryType(topLevelItem, doc);
        if (primaryType == null) {
            return Collections.emptyList();
        }
        // populateDocument adds the item's examples before calling this method, so examples found
        // on the same page can trigger the second type. Because this is an EnumSet, a primary type
        // of EXAMPLES combined with EXAMPLES stays one entry.
        if (!doc.getExamples().isEmpty() && !doc.isReferencePage()) {
            return EnumSet.of(primaryType, InformationType.EXAMPLES);
        } else {
            return EnumSet.of(primaryType);
        }
    }

    private InformationType findPrimaryType(MicrodataItem topLevelItem, DocumentationDocument doc) {
        // A path starting with examples/ decides the type at once, without reading or storing
        // infotype. A leading slash is not accepted here.
        if (doc.getRelativePath().startsWith("examples/")) {
            return InformationType.EXAMPLES;
        }
        List<String> typeStrings = topLevelItem.getStringProperties().get("infotype");
        if (typeStrings != null) {
            doc.setInfoTypeStrings(typeStrings);
            typeStrings = expandSpaceDelimitedTypes(typeStrings);
            for (Map.Entry<String, InformationType> entry : INFO_TYPE_MAP.entrySet()) {
                if (typeStrings.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
            if (isUnfacetedIndexedType(typeStrings)) {
                return InformationType.OTHER_VALID_TYPE;
            }
        }
        return null;
    }
}
