/*
 * Checks MicrodataParser on small pages that jsoup parses and then converts to a W3C DOM. parse()
 * runs parseDocument before reading getTopLevelItems. The first test covers which attribute or
 * text each element type gives as its value. The second covers nested items, an itemprop with
 * several names, and what counts as top level.
 */
package com.mathworks.helpsearch.index.microdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.junit.Test;

/**
 * The microdata rules that page parsing rests on: where a property value comes from, nested
 * items, several names on one itemprop, and which items are top level.
 */
public class MicrodataParserTest {

    private static List<MicrodataItem> parse(String html) {
        // W3CDom.convert turns jsoup's tree into the org.w3c.dom Document the parser takes.
        MicrodataParser parser = new MicrodataParser(W3CDom.convert(Jsoup.parse(html)));
        // The items are read only after this call has walked the DOM.
        parser.parseDocument();
        return parser.getTopLevelItems();
    }

    @Test
    public void takesTheValueFromTheAttributeTheElementCallsFor() {
        List<MicrodataItem> items = parse("<html><body>"
            + "<section itemscope itemtype=\"http://example/DocPage\">"
            + "<meta itemprop=\"infotype\" content=\"ref/function\">"
            + "<a itemprop=\"url\" href=\"line.html\">the line page</a>"
            + "<img itemprop=\"thumbnail\" src=\"plot.png\" alt=\"a plot\">"
            + "<time itemprop=\"date\" datetime=\"2020-03-01\">March 2020</time>"
            + "<p itemprop=\"purpose\">2-D <b>line</b> plot</p>"
            + "</section></body></html>");

        assertEquals(1, items.size());
        MicrodataItem page = items.get(0);
        assertEquals("http://example/DocPage", page.getItemType());
        // Each property name maps to a list, since a name may occur more than once in one item.
        assertEquals(Arrays.asList("ref/function"), page.getStringProperties().get("infotype"));
        // An a element gives its href, not its text "the line page".
        assertEquals(Arrays.asList("line.html"), page.getStringProperties().get("url"));
        // An img element gives its src, not its alt text.
        assertEquals(Arrays.asList("plot.png"), page.getStringProperties().get("thumbnail"));
        // A time element gives its datetime attribute, not "March 2020".
        assertEquals(Arrays.asList("2020-03-01"), page.getStringProperties().get("date"));
        assertEquals("other elements give their text", Arrays.asList("2-D line plot"),
            page.getStringProperties().get("purpose"));
    }

    @Test
    public void aNestedItemBelongsToItsPropertiesAndIsNotTopLevel() {
        List<MicrodataItem> items = parse("<html><body>"
            + "<div itemscope>"
            + "<h1 itemprop=\"title name\">plot</h1>"
            + "<span itemprop=\"breadcrumb\" itemscope>"
            + "<a itemprop=\"url\" href=\"graphics.html\"></a><span itemprop=\"title\">Graphics</span>"
            + "</span>"
            + "<span itemprop=\"breadcrumb\" itemscope><span itemprop=\"title\">Plots</span></span>"
            + "</div>"
            + "<div itemscope itemtype=\"second\"></div>"
            + "</body></html>");

        // The two breadcrumb spans have itemscope but also itemprop, so they are nested items; the
        // two divs are top level, in document order.
        assertEquals("only elements with itemscope and no itemprop", 2, items.size());
        MicrodataItem page = items.get(0);
        assertEquals("second", items.get(1).getItemType());

        assertEquals(Arrays.asList("plot"), page.getStringProperties().get("title"));
        // The itemprop "title name" puts the same value under both names.
        assertEquals("each space-separated name gets the value", Arrays.asList("plot"),
            page.getStringProperties().get("name"));
        // The url inside the first breadcrumb belongs to that breadcrumb, not to the page.
        assertNull("a nested item's properties stay in it", page.getStringProperties().get("url"));

        // Nested items are found in getItemProperties under their itemprop name, in document
        // order.
        List<MicrodataItem> breadcrumbs = page.getItemProperties().get("breadcrumb");
        assertEquals(2, breadcrumbs.size());
        assertEquals(Arrays.asList("graphics.html"), breadcrumbs.get(0).getStringProperties().get("url"));
        assertEquals(Arrays.asList("Graphics"), breadcrumbs.get(0).getStringProperties().get("title"));
        // The second breadcrumb has only a title property.
        assertEquals(Arrays.asList("Plots"), breadcrumbs.get(1).getStringProperties().get("title"));
    }
}
