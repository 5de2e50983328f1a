/*
 * Checks determineInfoTypes, which reads a microdata item's infotype values and optional pagetype.
 * It returns the page's result types, or null when the page is not to be indexed. The helper
 * types() builds the item, so each case fits on one line.
 */
package com.mathworks.helpsearch.index.microdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;

import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

/**
 * The result type a doc center page gets from its infotype microdata.
 */
public class DocCenterMicrodataDocumentBuilderTest {

    private static DocumentationDocument doc(String relPath) {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        return new DocumentationDocument(new SimpleDocProduct(docSet, "proda", "Product A", "proda"), null, relPath);
    }

    /**
     * Each vararg becomes one infotype value, in the given order; pagetype is added only when it
     * is not null.
     */
    private static Collection<InformationType> types(DocumentationDocument doc, String pageType, String... infoTypes) {
        final MicrodataItem item = new MicrodataItem(null, null);
        for (String infoType : infoTypes) {
            item.addStringProperty("infotype", infoType);
        }
        if (pageType != null) {
            item.addStringProperty("pagetype", pageType);
        }
        return new DocCenterMicrodataDocumentBuilder().determineInfoTypes(item, doc);
    }

    @Test
    public void infoTypeTokensGiveTheFirstMappedTypeThenAnyOtherTypeButUserGuide() {
        // A single value holding two space-separated tokens still yields a single type,
        // SYSTEM_OBJECTS.
        assertEquals(Collections.singletonList(InformationType.SYSTEM_OBJECTS),
            types(doc("ref/obj.html"), null, "ref/function mlref/sysobj"));
        assertEquals(Collections.singletonList(InformationType.MORE_ABOUT), types(doc("a.html"), null, "con"));
        // ug together with trbl gives OTHER_VALID_TYPE, not nothing.
        assertEquals(Collections.singletonList(InformationType.OTHER_VALID_TYPE), types(doc("a.html"), null, "ug", "trbl"));
        // Null, not an empty list, is what marks the page as left out.
        assertNull("a user guide page alone is not indexed", types(doc("a.html"), null, "ug"));
        // With no infotype values at all, the result is also null.
        assertNull(types(doc("a.html"), null));
    }

    @Test
    public void featuredExampleIsAnExampleKeptOutOfTheCategoryFacet() {
        final DocumentationDocument doc = doc("examples/demo.html");

        // pagetype fe wins over the con infotype, which on its own gives MORE_ABOUT.
        assertEquals(Collections.singletonList(InformationType.EXAMPLES_HOWTO), types(doc, "fe", "con"));
        // determineInfoTypes also sets the flag on the document it is given, which is why the same
        // doc is checked here.
        assertTrue(doc.getIgnoreForCategoryFacet());
    }
}
