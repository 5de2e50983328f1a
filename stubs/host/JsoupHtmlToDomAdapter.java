// Stands in for the host's HTML-to-DOM parser: hands each page on to jsoup 1.24.1 and its W3C DOM conversion.
package host;

import com.mathworks.helpsearch.index.HtmlToDomAdapter;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the page as UTF-8 with jsoup's HTML parser, which gives element and attribute names in
 * lower case (its default settings normalize them), as the fragment handlers look them up.
 */
public class JsoupHtmlToDomAdapter implements HtmlToDomAdapter {
    @Override
    public Document parseDocument(final InputStream is) throws IOException {
        final Document document = new W3CDom().namespaceAware(false).fromJsoup(Jsoup.parse(is, "UTF-8", ""));
        final NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            if (((Element) elements.item(i)).hasAttribute("id")) {
                ((Element) elements.item(i)).setIdAttribute("id", true);
            }
        }
        return document;
    }
}
