/*
 * Parses a function-map XML resource into a ReferenceEntityNode tree, then looks up dotted source
 * names in it. The assertions show that lookup ignores case, that wildcard and literal entries can
 * both match one name, and that an unknown name gives an empty list.
 */
package com.mathworks.helpsearch.reference.map;

import static org.junit.Assert.assertEquals;

import com.mathworks.helpsearch.reference.ReferenceEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Which reference entities a dotted source name maps to.
 */
public class ReferenceMapParserTest {
    private static List<String> lookUp(ReferenceEntityNode tree, String name) {
        final List<String> found = new ArrayList<String>();
        for (ReferenceEntity entity : tree.getReferenceEntities(name)) {
            found.add(entity.toString());
        }
        return found;
    }

    @Test
    public void mapsLiteralAndWildcardNamesByTypePriority() throws Exception {
        final ReferenceEntityNode tree = new ReferenceEntityNode();
        // The parser fills the tree passed to parse, so the lookups below read the same tree.
        new ReferenceMapParser(new File(getClass().getResource("/com/mathworks/helpsearch/reference/functionmap.xml").toURI())).parse(tree);

        // "PKG.widget.draw" still finds pkg.Widget.draw, so the name's case does not matter.
        assertEquals(Arrays.asList("METHOD:pkg.Widget.draw"), lookUp(tree, "PKG.widget.draw"));
        // One name can map to two entities; the property comes before the method.
        assertEquals(Arrays.asList("PROPERTY:pkg.Widget.Color", "METHOD:pkg.Widget.Color"), lookUp(tree, "pkg.Widget.Color"));
        // "toolbox.plot" maps to the plain function plot.
        assertEquals(Arrays.asList("FUNCTION:plot"), lookUp(tree, "toolbox.plot"));
        assertEquals(Arrays.asList("METHOD:pkg.Widget.Size"), lookUp(tree, "pkg.Widget.Size"));
        assertEquals(Arrays.asList(), lookUp(tree, "nosuch.name"));
    }
}
