/*
 * Fills the DocumentationDocument held by a DocumentTracker from a DOM page by running one or more
 * population strategies in the order given. Each ParserType maps to a fresh strategy. The
 * microdata strategy parses the page's microdata, stores its top-level items on the tracker and
 * passes each item to a builder chosen once, in the constructor, from the content format. The DOM
 * strategy asks the HtmlParserFactory for a parser suited to the page and its relative path. Both
 * strategies write into the same tracked document, one after the other.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.microdata.ClassicDocMicrodataDocumentBuilder;
import com.mathworks.helpsearch.index.microdata.DocCenterMicrodataDocumentBuilder;
import com.mathworks.helpsearch.index.microdata.HelpCenterMicrodataDocumentBuilder;
import com.mathworks.helpsearch.index.microdata.MicrodataDocumentBuilder;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.microdata.MicrodataParser;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Parses specified DOM documents and extracts the desired fields into
 * {@link DocumentationDocument}s.
 * This class may be subclassed for extension.
 */
public class DocumentParser {

    /**
     * Selects the strategies that parseDocument runs; passing both values runs both, in argument
     * order.
     */
    public enum ParserType{MICRODATA, DOM}

    private final MicrodataDocumentBuilder fMicrodataDocumentBuilder;
    private final HtmlParserFactory fParserFactory;

    public DocumentParser(ContentFormat contentFormat, HtmlParserFactory parserFactory) {
        // Picked once per parser: CLASSIC_DOC and DOC_CENTER_DOC each get their own builder, and
        // every other format gets the help-center builder.
        fMicrodataDocumentBuilder = getMicrodataDocumentBuilder(contentFormat);
        fParserFactory = parserFactory;
    }

    /**
     * Converts each ParserType into a new strategy and delegates; an empty varargs call yields an
     * empty array, which the overload below rejects.
     */
    protected void parseDocument(DocumentTracker documentTracker, Document document, ParserType... parserTypes) throws Exception {
        DocumentPopulationStrategy[] strategies = getPopulationStrategies(parserTypes);
        parseDocument(documentTracker, document, strategies);
    }

    protected void parseDocument(DocumentTracker documentTracker, Document document, DocumentPopulationStrategy... strategies) throws Exception {
        // Zero strategies is an error rather than a no-op; strategies then run in array order, and
        // an exception from one stops the ones after it.
        if (strategies == null || strategies.length == 0) {
            throw new IllegalArgumentException("Cannot parse document without using microdata, DOM parsing, or both");
        } else {
            for (DocumentPopulationStrategy strategy : strategies) {
                strategy.populateDocument(documentTracker, document);
            }
        }
    }

    private DocumentPopulationStrategy[] getPopulationStrategies(ParserType... parserTypes) {
        DocumentPopulationStrategy[] strategies = new DocumentPopulationStrategy[parserTypes.length];
        for (int i = 0; i < parserTypes.length; i++) {
            strategies[i] = getParserStrategy(parserTypes[i]);
        }
        return strategies;
    }

    private DocumentPopulationStrategy getParserStrategy(ParserType parserType) {
        switch (parserType) {
            case MICRODATA:
                return new MicrodataPopulationStrategy();
            case DOM:
                return new DomParserPopulationStrategy();
            default:
                return null;
        }
    }

    private class DomParserPopulationStrategy implements DocumentPopulationStrategy {
        @Override
        public void populateDocument(DocumentTracker documentTracker, Document document) throws Exception {
            // The relative path of the tracked document both selects the parser and is passed on
            // to it.
            DocumentationDocument currentDoc = documentTracker.getDocumentationDocument();
            String relativePath = currentDoc.getRelativePath();
            HtmlParser parser = fParserFactory.createParserForDocument(document, relativePath);
            parser.parseDocument(currentDoc, relativePath);
        }
    }

    private class MicrodataPopulationStrategy implements DocumentPopulationStrategy {
        @Override
        public void populateDocument(DocumentTracker documentTracker, Document document) throws Exception {
            MicrodataParser microdataParser = new MicrodataParser(document);
            microdataParser.parseDocument();
            List<MicrodataItem> topLevelItems = microdataParser.getTopLevelItems();
            // The tracker always gets a non-null list, because a null result from the microdata
            // parser is stored as an empty list.
            documentTracker.setMicrodataItems(topLevelItems != null ? topLevelItems : Collections.<MicrodataItem>emptyList());
            if (topLevelItems != null && !topLevelItems.isEmpty()) {
                // Every top-level item populates the same document in turn, through the
                // format-specific builder.
                for (MicrodataItem topLevelItem : topLevelItems) {
                    fMicrodataDocumentBuilder.populateDocument(documentTracker.getDocumentationDocument(), topLevelItem);
                }
            }
        }
    }

    /**
     * Static because the constructor calls it to initialise a final field.
     */
    private static MicrodataDocumentBuilder getMicrodataDocumentBuilder(final ContentFormat contentFormat) {
        switch (contentFormat) {
            case CLASSIC_DOC:
                return new ClassicDocMicrodataDocumentBuilder();
            case DOC_CENTER_DOC:
                return new DocCenterMicrodataDocumentBuilder();
            default:
                return new HelpCenterMicrodataDocumentBuilder();
        }
    }

    public interface DocumentPopulationStrategy {
        void populateDocument(DocumentTracker documentTracker, Document document) throws Exception;
    }

}
