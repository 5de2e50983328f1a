/*
 * Reads reference.json from the test classpath and turns it into ReferenceData with
 * ReferenceDataJsonParser, for a doc set holding proda and prodb. The single parsed entry is
 * checked field by field. Its see-also links are checked as resolved to products of that doc set.
 */
package com.mathworks.helpsearch.json.reference;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.SeeAlsoLink;
import com.mathworks.helpsearch.product.SimpleDocProduct;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.helpsearch.reference.ReferenceData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A JSON array of reference objects back into reference data.
 */
public class ReferenceDataJsonParserTest {
    @Test
    public void parsesTheObjectsOfKnownProducts() throws Exception {
        final SimpleDocumentationSet docSet = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
        docSet.addProduct(new SimpleDocProduct(docSet, "proda", "Product A", "proda"));
        docSet.addProduct(new SimpleDocProduct(docSet, "prodb", "Product B", "prodb"));
        final String json = new String(Files.readAllBytes(Paths.get(
            getClass().getResource("/com/mathworks/helpsearch/reference/reference.json").toURI())), StandardCharsets.UTF_8);

        final List<ReferenceData> parsed = new ReferenceDataJsonParser(docSet).createReferenceData(json);

        // Exactly one ReferenceData is expected from the file for this two-product doc set.
        assertEquals(1, parsed.size());
        final ReferenceData plot = parsed.get(0);
        // Joining the fields with spaces lets one assertion cover the product short name, the
        // reference entity (printed as FUNCTION:plot), the relative path, the purpose line and the
        // description.
        assertEquals("proda FUNCTION:plot ref/plot.html 2-D line plot Draws lines.",
            plot.getDocSetItem().getShortName() + " " + plot.getRefEntity() + " " + plot.getRelativePath() + " "
                + plot.getPurposeLine() + " " + plot.getDescription());
        // Syntax lines are compared as an ordered list.
        assertEquals(Arrays.asList("plot(X,Y)", "plot(Y)"), plot.getSyntaxLines());
        final List<String> links = new ArrayList<String>();
        // Each link is rendered as product:path:label. The second link lies in prodb, so a
        // see-also link can point into another product of the same doc set.
        for (SeeAlsoLink link : plot.getSeeAlsoLinks()) {
            links.add(link.getProduct().getShortName() + ":" + link.getRelativePath() + ":" + link.getLabel());
        }
        // The external link has no place in a product and is dropped.
        assertEquals(Arrays.asList("proda:ref/line.html:line", "prodb:ref/plot.html:plot in B"), links);
    }
}
