/*
 * Builds one search index over two sample products when the class is set up, then checks which
 * reference entities each kind of request returns through a shared ReferenceDataRetriever. Each
 * result is flattened to a "product:entity:path" string, so each assertion compares a whole
 * ordered list. The retriever is created in indexProducts and closed in close, and every test
 * depends on that class-level lifecycle. The last test wraps the retriever in a grouping retriever
 * and passes a decorated request, to check how the found entities split into ungrouped entities
 * and named groups.
 */
package com.mathworks.helpsearch.reference;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.ReferenceSearchField;
import com.mathworks.helpsearch.SampleIndex;
import com.mathworks.helpsearch.product.SimpleDocumentationSet;
import com.mathworks.search.BooleanSearchOperator;
import com.mathworks.search.CompoundSearchExpression;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SimpleSearchExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reference entities of indexed pages by name, type, product, page path and text.
 */
public class ReferenceLookupTest {
    /**
     * Static so the folder exists before indexProducts runs; JUnit deletes it after the last test
     * of the class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /**
     * Passed both to indexing and to the lookup strategy, and the tests look up proda and prodb in
     * it by short name after indexing.
     */
    static final SimpleDocumentationSet DOC_SET = new SimpleDocumentationSet(ContentFormat.DOC_CENTER_DOC, DocLanguage.ENGLISH);
    /**
     * Set once in indexProducts and closed once in close; all tests share it.
     */
    private static ReferenceDataRetriever sRetriever;

    @BeforeClass
    public static void indexProducts() throws Exception {
        // The File(URI) constructor accepts only file: URIs, so the docroot resource must lie on
        // the file system and not inside a jar.
        final File docRoot = new File(ReferenceLookupTest.class.getResource("docroot").toURI());
        // Indexes only the products proda and prodb into a new folder under the temporary folder.
        final SampleIndex config = SampleIndex.index(DOC_SET, docRoot, FOLDER.newFolder("indexes"), "proda", "prodb");
        sRetriever = new ReferenceDataRetriever(new SearchEngineReferenceStrategy(config, DOC_SET));
    }

    @AfterClass
    public static void close() throws Exception {
        sRetriever.close();
    }

    /**
     * Keeps the retriever's order; the entity's own toString supplies the "TYPE:name" middle part,
     * so "proda:FUNCTION:plot:ref/plot.html" is product proda, entity FUNCTION:plot, page
     * ref/plot.html.
     */
    private static List<String> find(ReferenceRequest request) {
        final List<String> found = new ArrayList<String>();
        for (ReferenceData data : sRetriever.getReferenceData(request)) {
            found.add(data.getDocSetItem().getShortName() + ":" + data.getRefEntity() + ":" + data.getRelativePath());
        }
        return found;
    }

    @Test
    public void findsEntitiesByNameTypeProductPathAndText() throws Exception {
        // An unqualified name finds the same function in both products, with proda first.
        assertEquals(Arrays.asList("proda:FUNCTION:plot:ref/plot.html", "prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceEntityRequest("plot")));
        // Passing a product narrows the result to that product's page alone.
        assertEquals(Arrays.asList("prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceEntityRequest("plot", DOC_SET.getProductByShortName("prodb"))));
        // The lowercase "pkg.widget.color" still finds pkg.Widget.Color, so matching ignores case
        // by default; the path carries the property's anchor.
        assertEquals(Arrays.asList("proda:PROPERTY:pkg.Widget.Color:ref/widget.html#prop_Color"),
            find(new ReferenceEntityRequest("pkg.widget.color", RefEntityType.PROPERTY)));
        // The class pkg.Widget exists, but asking for FUNCTION entities of that name gives an
        // empty list.
        assertEquals(Arrays.asList(), find(new ReferenceEntityRequest("pkg.Widget", RefEntityType.FUNCTION)));
        // Lists the class's members of one type; the method draw is returned, not the property
        // Color.
        assertEquals(Arrays.asList("proda:METHOD:pkg.Widget.draw:ref/widget.html#prop_draw"),
            find(new ClassEntityListRequest("pkg.Widget", RefEntityType.METHOD)));
        // The backslashes, the query "?a=1" and the fragment "#x" are dropped before matching, so
        // the path resolves to ref/widget.html and its class entity only.
        assertEquals(Arrays.asList("proda:CLASS:pkg.Widget:ref/widget.html"),
            find(new FilePathReferenceRequest(DOC_SET.getProductByShortName("proda"), "\\ref\\widget.html?a=1#x")));
        assertEquals(Arrays.asList("proda:FUNCTION:plot:ref/plot.html", "prodb:FUNCTION:plot:ref/plot.html"),
            find(new ReferenceSearchRequest("plot")));
    }

    @Test
    public void precisionAndCaseDecideWhichNamesMatch() {
        // With the default precision the last name segment "draw" is enough to find
        // pkg.Widget.draw.
        assertEquals(Arrays.asList("proda:METHOD:pkg.Widget.draw:ref/widget.html#prop_draw"),
            find(new ReferenceEntityRequest("draw")));
        // EXACT_MATCH needs the full name, so "draw" alone finds nothing.
        assertEquals(Arrays.asList(), find(new ReferenceEntityRequest("draw", ReferenceEntityRequest.Precision.EXACT_MATCH)));
        // PREFIX_MATCH on "Widget" returns the class only, not its members.
        assertEquals(Arrays.asList("proda:CLASS:pkg.Widget:ref/widget.html"),
            find(new ReferenceEntityRequest("Widget", ReferenceEntityRequest.Precision.PREFIX_MATCH)));
        // The same uppercase query gives nothing with case matching on, and both plot functions
        // with it off.
        final ReferenceEntityRequest caseSensitive = new ReferenceEntityRequest("PLOT");
        caseSensitive.setMatchCase(true);
        assertEquals(Arrays.asList(), find(caseSensitive));
        assertEquals(2, find(new ReferenceEntityRequest("PLOT")).size());
    }

    @Test
    public void groupsTheEntitiesADecoratedRequestFinds() throws Exception {
        final SearchExpression inProductA = new SimpleSearchExpression("proda");
        inProductA.addSearchField(ReferenceSearchField.PRODUCT);
        // The wrapped request limits the search to product proda; the decorator adds a clause that
        // keeps out FUNCTION entities, so only the class and its members remain.
        final ReferenceRequest notFunctions = new ReferenceRequestDecorator(new ReferenceSearchRequest(inProductA)) {
            protected SearchExpression getBaseExpression() {
                return null;
            }

            protected SearchExpression createDecoratorExpression() {
                // MUST_NOT_OCCUR on the entity-type field excludes every entity whose type is
                // function.
                final SearchExpression function = new SimpleSearchExpression("function", BooleanSearchOperator.MUST_NOT_OCCUR);
                function.addSearchField(ReferenceSearchField.ENTITY_TYPE);
                return new CompoundSearchExpression(function);
            }
        };
        // Ungrouped entities are read before the groups, which fixes the order of the expected
        // list.
        final GroupedReferenceData grouped = new GroupedReferenceDataRetriever(sRetriever).getReferenceData(notFunctions);
        final List<String> found = new ArrayList<String>();
        for (ReferenceData data : grouped.getUngroupedEntities()) {
            found.add(data.getRefEntity().toString());
        }
        for (ReferenceEntityGroup group : grouped.getEntityGroups()) {
            for (ReferenceData data : group.getItems()) {
                found.add(group.getName() + ":" + data.getRefEntity());
            }
        }
        // The class and the property stay ungrouped; the method falls into a group named
        // "Methods".
        assertEquals(Arrays.asList("CLASS:pkg.Widget", "PROPERTY:pkg.Widget.Color", "Methods:METHOD:pkg.Widget.draw"), found);
    }
}
