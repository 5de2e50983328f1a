/*
 * Decides the information type for the DOC_CENTER_DOC format. Featured examples become
 * EXAMPLES_HOWTO. Otherwise the first table entry found among the page's expanded infotype values
 * wins, and any other non-blank type counts as OTHER_VALID_TYPE.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocCenterMicrodataDocumentBuilder extends AbstractMicrodataDocumentBuilder {

    private static final Map<String, InformationType> INFO_TYPE_MAP = createInfoTypeMap();

    public DocCenterMicrodataDocumentBuilder() {
        super(ContentFormat.DOC_CENTER_DOC);
    }

    private static Map<String, InformationType> createInfoTypeMap() {
        // Insertion order sets the match priority: a page typed "ex ref/function" returns
        // FUNCTIONS because ref/function is checked before ex.
        Map<String, InformationType> infoTypeMap = new LinkedHashMap<String, InformationType>();
        infoTypeMap.put("mlref/sysobj", InformationType.SYSTEM_OBJECTS);
        infoTypeMap.put("ref/function", InformationType.FUNCTIONS);
        infoTypeMap.put("mlref/function", InformationType.FUNCTIONS);
        infoTypeMap.put("ref/block", InformationType.BLOCKS);
        infoTypeMap.put("ex", InformationType.EXAMPLES_HOWTO);
        infoTypeMap.put("con", InformationType.MORE_ABOUT);
        infoTypeMap.put("cat", InformationType.CATEGORY_PAGE);
        infoTypeMap.put("rn", InformationType.RELEASE_NOTES);
        return infoTypeMap;
    }

    @Override
    protected Collection<InformationType> determineInfoTypes(MicrodataItem topLevelItem,
                                                             DocumentationDocument doc) {
        List<String> typeStrings = topLevelItem.getStringProperties().get("infotype");
        String pageType = getStringProperty(topLevelItem, "pagetype");
        if (isFeaturedExample(doc.getRelativePath(), typeStrings, pageType)) {
            // Featured examples are kept out of the category facet and skip the infotype table,
            // even when infotype is absent.
            doc.setIgnoreForCategoryFacet(true);
            return Arrays.asList(InformationType.EXAMPLES_HOWTO);
        } else if (typeStrings == null) {
            return null;
        }
        // The raw, unsplit strings are stored on the page before expansion.
        doc.setInfoTypeStrings(typeStrings);
        typeStrings = expandSpaceDelimitedTypes(typeStrings);
        for (Map.Entry<String, InformationType> entry : INFO_TYPE_MAP.entrySet()) {
            if (typeStrings.contains(entry.getKey())) {
                return Arrays.asList(entry.getValue());
            }
        }
        if (isUnfacetedIndexedType(typeStrings)) {
            return Arrays.asList(InformationType.OTHER_VALID_TYPE);
        }
        // Null here means the page has no recognised type, for example when its only infotype is
        // ug.
        return null;
    }
}
