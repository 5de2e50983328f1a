package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.index.microdata.MicrodataDocumentBuilder;
import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.helpsearch.index.microdata.MicrodataParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Parses a documentation document being added to the index.  A new <code>DocumentParser</code>
 * should be created for each documentation set indexed.
 * 
 */
public class DocumentParser
{
    /**
     * Format, adapter, factory and localizer are fixed per instance, so one parser serves a single
     * documentation set.
     */
    private final ContentFormat fFormat;
    private final HtmlToDomAdapter fDomAdapter;
    private final HtmlParserFactory fParserFactory;
    private final LocalizedFileLocator fLocalizer;

    /**
     * The different supported types of document parsers: the {@link #MICRODATA} parser and the
     * {@link #DOM} parser.
     */
    public enum ParserType
    {
        /**
         * Declaration order is the run order when all types are used: microdata first, then DOM.
         */
        MICRODATA, 
        DOM
    }

    /**
     * Each strategy fills the same tracker from the same DOM. Strategies run in array order and
     * may write into the same DocumentationDocument.
     */
    public static interface DocumentPopulationStrategy
    {
        void populateDocument(DocumentTracker tracker, Document domDoc) throws Exception;
    }

    /**
     * Creates a {@link DocumentParser} for a documentation set.
     * 
     * @param format the content format
     * @param domAdapter the DOM adapter used to parse the HTML
     * @param factory the factory that creates the parsers
     */
    public DocumentParser( ContentFormat format, HtmlToDomAdapter domAdapter, HtmlParserFactory factory )
    {
        this( format, domAdapter, factory, null );
    }

    /**
     * Creates a {@link DocumentParser} for a documentation set that looks up localized files.
     * 
     * @param format the content format
     * @param domAdapter the DOM adapter used to parse the HTML
     * @param factory the factory that creates the parsers
     * @param localizer finds the localized version of a file, may be <code>null</code>
     */
    public DocumentParser( ContentFormat format, HtmlToDomAdapter domAdapter,
                           HtmlParserFactory factory, LocalizedFileLocator localizer )
    {
        fFormat = format;
        fDomAdapter = domAdapter;
        fParserFactory = factory;
        fLocalizer = localizer;
    }

    /**
     * Parses the body of a document using both the {@link MicrodataParser} and
     * a {@link HtmlParser}.
     * 
     * @param tracker The document bean. Annotators attach to this.
     * @param docrootPath the directory the document's relative path is resolved against
     * @return <code>true</code> if the file was found and parsed, <code>false</code> otherwise.
     * @throws Exception any kind of exception.
     */
    public boolean parseDocument( DocumentTracker tracker, File docrootPath ) throws Exception
    {
        // Uses every ParserType, in declaration order.
        return parseDocument( tracker, docrootPath, ParserType.values() );
    }

    /**
     * Parses the body of a document.
     * 
     * @param tracker The document bean. Annotators attach to this.
     * @param docrootPath the directory the document's relative path is resolved against
     * @param types the specific parsers to use when parsing the documents
     * @throws Exception any kind of exception.
     */
    private boolean parseDocument( DocumentTracker tracker, File docrootPath, ParserType... types ) throws Exception
    {
        DocumentPopulationStrategy[] strategies = getPopulationStrategies( types );
        return parseDocument( tracker, docrootPath, strategies );
    }

    /**
     * Rejects a null or empty strategy list before touching the file system. Returns false without
     * parsing when the resolved file does not exist.
     */
    boolean parseDocument( DocumentTracker tracker, File docrootPath,
                           DocumentPopulationStrategy... strategies ) throws Exception
    {
        if( strategies == null || strategies.length == 0 )
        {
            throw new IllegalArgumentException(
                "Cannot parse document without using microdata, DOM parsing, or both" );
        }

        final DocumentationDocument doc = tracker.getDocumentationDocument();
        // The relative path is resolved against the docroot first; the localizer may then
        // substitute another file.
        final File file = getLocalizedFile( new File( docrootPath, doc.getRelativePath() ) );

        if( doesFileExist( file ) )
        {
            parseExistingFile( tracker, file, strategies );
            return true;
        }

        return false;
    }

    /**
     * Without a localizer, the resolved file is used as is.
     */
    private File getLocalizedFile( final File file )
    {
        if( fLocalizer != null )
        {
            return fLocalizer.findLocalizedFile( file );
        }

        return file;
    }

    /**
     * @return <code>true</code> if the file exists, <code>false</code> otherwise.
     */
    protected boolean doesFileExist( File file )
    {
        // Protected so subclasses can decide existence without a real file.
        return file.exists();
    }

    /**
     * Parses an HTML file. Does not check if the file exists.
     * 
     * @param tracker The document bean. Annotators attach to this.
     * @param fileToParse the file to be parsed
     * @param strategies the specific parsers to use when parsing the document
     * @throws Exception any kind of exception
     */
    protected void parseExistingFile( DocumentTracker tracker, File fileToParse,
                                      DocumentPopulationStrategy... strategies ) throws Exception
    {
        // The whole file is read and filtered before parsing. The stream is closed even if parsing
        // or a strategy throws.
        InputStream is = getInputStream( fileToParse );

        try
        {
            Document domDoc = fDomAdapter.parseDocument( is );
            parseDocument( tracker, domDoc, strategies );
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Parses an HTML DOM document.
     * 
     * @param tracker The tracker where annotators attach to.
     * @param domDoc the DOM document to parse
     * @param types the specific parsers to use when parsing documents
     * @throws Exception any kind of exception.
     */
    public void parseDocument( DocumentTracker tracker, Document domDoc, ParserType... types ) throws Exception
    {
        DocumentPopulationStrategy[] strategies = getPopulationStrategies( types );
        parseDocument( tracker, domDoc, strategies );
    }

    /**
     * Parses an HTML DOM document.
     * 
     * @param tracker The document bean. Annotators attach to this.
     * @param domDoc the DOM document to parse
     * @param strategies the specific parsers to use when parsing documents
     * @throws Exception any kind of exception.
     */
    private void parseDocument( DocumentTracker tracker, Document domDoc,
                                DocumentPopulationStrategy... strategies ) throws Exception
    {
        // Repeated here because the public DOM overload reaches this method without going through
        // the file-based check.
        if( strategies == null || strategies.length == 0 )
        {
            throw new IllegalArgumentException(
                "Cannot parse document without using microdata, DOM parsing, or both" );
        }

        for( DocumentPopulationStrategy strategy : strategies )
        {
            strategy.populateDocument( tracker, domDoc );
        }
    }

    private DocumentPopulationStrategy[] getPopulationStrategies( ParserType... types )
    {
        // One strategy per requested type, in the same order. A repeated type runs twice.
        DocumentPopulationStrategy[] strategies = new DocumentPopulationStrategy[ types.length ];
        for( int i = 0; i < types.length; i++ )
        {
            strategies[ i ] = getParserStrategy( types[ i ] );
        }
        return strategies;
    }

    /**
     * Reads the HTML file and returns its contents as a UTF-8 stream with all '<#...>' tags removed.
     */
    protected InputStream getInputStream( File file ) throws IOException
    {
        // readLine drops line terminators and each line is re-ended with "\n". So CRLF files
        // become LF, and a file without a final newline gains one.
        final String htmlString = readInputStream( new FileInputStream( file ) );

        // Template directives such as <#include "page.html" /> are replaced with an empty string
        // so the parser can handle the page.
        String updatedHtml = htmlString.replaceAll( "<#[^>]*>", "" );

        // The DOM adapter always receives UTF-8 bytes, matching how the file was decoded.
        return new ByteArrayInputStream( updatedHtml.getBytes( Charset.forName( "UTF-8" ) ) );
    }

    private static String readInputStream( final InputStream inputStream ) throws IOException
    {
        final StringBuilder contents = new StringBuilder();
        InputStreamReader isr = new InputStreamReader( inputStream, "utf-8" );
        BufferedReader br = new BufferedReader( isr );

        try
        {
            for( String line = br.readLine(); line != null; line = br.readLine() )
            {
                contents.append( line ).append( "\n" );
            }

            return contents.toString();
        }
        finally
        {
            br.close();
        }
    }

    private DocumentPopulationStrategy getParserStrategy( ParserType type )
    {
        switch( type )
        {
            case MICRODATA :
                return new MicrodataPopulationStrategy();
            case DOM :
                return new DomParserPopulationStrategy();
            default :
                return null;
        }
    }

    /**
     * <code>DocumentPopulationStrategy</code> that uses the {@link MicrodataParser} to populate the
     * index document.
     *
     */
    private class MicrodataPopulationStrategy implements DocumentPopulationStrategy
    {
        @Override
        public void populateDocument(DocumentTracker tracker, Document domDoc) throws Exception
        {
            // A new parser for each document, so no parse state carries over between documents.
            MicrodataParser parser = new MicrodataParser(domDoc);
            parser.parseDocument();
            
            final List<MicrodataItem> items = parser.getTopLevelItems();
            // The tracker gets an empty list instead of null. setMicrodataItems appends, so
            // running this strategy twice on one tracker duplicates the items.
            tracker.setMicrodataItems( items == null ? Collections.<MicrodataItem>emptyList() : items );
            
            if ( items != null && !items.isEmpty() )
            {
                for ( MicrodataItem topLevelItem : items )
                {
                    // Every top-level item is applied to the same DocumentationDocument, each with
                    // its own builder.
                    MicrodataDocumentBuilder docBuilder = new MicrodataDocumentBuilder(fFormat);
                    docBuilder.populateDocument( tracker.getDocumentationDocument(), topLevelItem );
                }
            }
        }        
    }
    
    /**
     * <code>DocumentPopulationStrategy</code> that uses an {@link HtmlParser} to 
     * populate the index document.
     *
     */
    private class DomParserPopulationStrategy implements DocumentPopulationStrategy
    {
        @Override
        public void populateDocument( DocumentTracker tracker, Document domDoc ) throws Exception
        {
            final DocumentationDocument doc = tracker.getDocumentationDocument();
            final String relativePath = doc.getRelativePath();
            // The factory chooses the parser from both the DOM and the relative path.
            HtmlParser parser = fParserFactory.createParserForDocument( domDoc, relativePath );
            parser.parseDocument( doc, relativePath );
        }
    }
}
