package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.product.DocProduct;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The handlers gather state while the DOM is parsed and afterwards write it into a new
 * DocumentationDocument.
 */
public class HtmlParser {
    private final DocProduct fProduct;

    private final HtmlToDomAdapter fDomAdapter;

    private final List<XmlFragmentHandler> fHandlers;

    public HtmlParser(final DocProduct product,final HtmlToDomAdapter domAdapter,final List<XmlFragmentHandler> handlers) {
        fProduct=product;
        fDomAdapter=domAdapter;
        // Copied, so later changes to the caller's list do not affect this parser.
        fHandlers=new ArrayList<XmlFragmentHandler>(handlers);
    }

    public DocumentationDocument parseDocument(final String relPath,final InputStream is) throws IOException,SAXException,ParserConfigurationException {
        // The following strip removes tags opening with "<#", e.g. "<#if x>", before the DOM
        // adapter sees the text.
        final String htmlString=readInputStream(is);
        // remove any #-tags
        final String strippedHtmlString=htmlString.replaceAll("<#[^>]*>","");
        // Encoded as UTF-8 to match the UTF-8 decoding used when reading.
        final ByteArrayInputStream bais=new ByteArrayInputStream(strippedHtmlString.getBytes(Charset.forName("UTF-8")));
        try {
            doParse(bais);
        } finally {
            bais.close();
        }
        return populateDocument(relPath);
    }

    private static String readInputStream(final InputStream inputStream) throws IOException {
        final StringBuilder contents=new StringBuilder();
        final BufferedReader br=new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
        for(String line=br.readLine();line!=null;line=br.readLine()) {
            // Line terminators become "\n", and a trailing "\n" is always added.
            contents.append(line).append("\n");
        }
        return contents.toString();
    }

    private void doParse(final InputStream is) {
        final DocumentationDomParser parser=new DocumentationDomParser(fHandlers);
        parser.parse(fDomAdapter.parseDocument(is));
    }

    private DocumentationDocument populateDocument(final String relPath) {
        final DocumentationDocument doc=new DocumentationDocument(fProduct,relPath);
        for(final XmlFragmentHandler handler:fHandlers) {
            // Handlers write into the document in list order.
            handler.populateDocument(doc);
        }
        return doc;
    }
}
