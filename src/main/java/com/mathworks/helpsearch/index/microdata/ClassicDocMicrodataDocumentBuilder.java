/*
 * Builds pages in the classic format, whose single information type comes from the pagetype
 * property mapped through the table-of-contents type map.
 */
package com.mathworks.helpsearch.index.microdata;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.classic.TocTypeMap;

import java.util.Collection;
import java.util.EnumSet;

public class ClassicDocMicrodataDocumentBuilder extends MicrodataDocumentBuilder {
    public ClassicDocMicrodataDocumentBuilder() {
        super(ContentFormat.CLASSIC_DOC);
    }

    @Override
    protected Collection<InformationType> determineInfoTypes(MicrodataItem topLevelItem,
                                                             DocumentationDocument doc) {
        String pageType = getStringProperty(topLevelItem, "pagetype");
        // Multiple pagetype values are joined with newlines before mapping, and the result is a
        // one-element set.
        return EnumSet.of(TocTypeMap.mapTocType(pageType));
    }
}
