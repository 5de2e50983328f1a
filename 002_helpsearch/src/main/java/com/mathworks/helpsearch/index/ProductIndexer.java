/*
 * Builds or refreshes the Lucene search index for one documentation product. It opens the index,
 * deletes the product's existing entries, and then drains a DocumentQueue. Each page is parsed
 * from HTML, sorted into per-report lists, scanned for back links, and added to the index if no
 * report excludes it. If no page failed to be added, the report and back-link files are then
 * written under a per-product resources directory. index() is the entry point: it wraps the work
 * in timing output and turns any exception into a false result.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.ContentFormat;
import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationAnalyzer;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.SearchDirectory;
import com.mathworks.helpsearch.index.classic.ClassicDocHtmlParserFactory;
import com.mathworks.helpsearch.index.doccenter.DocCenterHtmlParserFactory;
import com.mathworks.helpsearch.index.report.BackLinkReportItem;
import com.mathworks.helpsearch.index.report.BackLinkReportSerializer;
import com.mathworks.helpsearch.index.report.ReportSerializer;
import com.mathworks.helpsearch.index.report.ReportUtils;
import com.mathworks.helpsearch.index.report.ReportWriter;
import com.mathworks.helpsearch.index.report.SimpleReport;
import com.mathworks.helpsearch.index.report.SimpleReportItemSerializer;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.lucene.FileSystemIndexLocation;
import com.mathworks.search.lucene.IndexLocation;
import com.mathworks.search.lucene.LuceneIndexer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.lucene.analysis.Analyzer;
import org.xml.sax.SAXException;

public class ProductIndexer
{
    private final IndexerConfig fConfig;
    private final DocProduct fProduct;
    private final SearchDirectory fSearchDirectory;
    private final boolean fCreate;
    private final HtmlParserFactory fParserFactory;
    /**
     * Maps a link target to the relative paths of the pages that link to it. It is filled while
     * pages are traversed, then written as backlinks.txt and exposed through getBackLinks.
     */
    private final Map<String, List<String>> fBackLinks = new HashMap<String, List<String>>();
    private final IndexDocumentBuilder fIndexBuilder;
    private final HtmlToDomAdapter fDomAdapter;
    /**
     * Holds the relative paths of pages whose addition to the index threw a non-IO exception. Any
     * entry makes populateIndex return false and skips all report writing.
     */
    private final List<String> fFailedToIndex = new LinkedList<String>();
    /**
     * A report key appears only once some page is added to it, so a report that no page matched
     * gets no file.
     */
    private final Map<SimpleReport, Collection<DocumentationDocument>> fReportDocs = new EnumMap<SimpleReport, Collection<DocumentationDocument>>(SimpleReport.class);
    /**
     * Assigned in createAndPopulateIndex and null until then, so indexDocument and
     * clearProductFromIndex depend on that method having opened it.
     */
    private LuceneIndexer fIndexer;
    
    public ProductIndexer(final IndexerConfig config, final DocProduct product, final HtmlToDomAdapter domAdapter, boolean create, final DocumentBooster booster)
    {
        fConfig = config;
        fProduct = product;
        fSearchDirectory = new SearchDirectory(config);
        fCreate = create;
        fParserFactory = getParserFactory(product.getDocSet().getFormat());
        fDomAdapter = domAdapter;
        
        // If reading the popularities throws IOException, the builder gets null and construction
        // goes on. getResourceDirectory also creates the resources directory as a side effect
        // here.
        PagePopularities popularities = null;
        try  {
        	popularities = new PagePopularities(getResourceDirectory());
        }
        catch (IOException ioe) {
        }
        fIndexBuilder = new IndexDocumentBuilder(popularities, booster);
    }
    
    /**
     * Only CLASSIC_DOC gets the classic parser; every other format falls through to the DocCenter
     * parser.
     */
    private static HtmlParserFactory getParserFactory(final ContentFormat format)
    {
        switch (format)
        {
        case CLASSIC_DOC: return new ClassicDocHtmlParserFactory();
        default:          return new DocCenterHtmlParserFactory();
        }
    }
    
    /**
     * Returns true only when traversal finished, no page failed to be added, and writeAllReports
     * did not throw. Any exception is printed and yields false, and the finally block always
     * prints the elapsed time.
     */
    public boolean index()
    {
    	final DateFormat timestampFormat = new SimpleDateFormat("yyyy MM dd HH:mm:ss.SSS");

        long startTime = System.currentTimeMillis();
        System.out.println("Start time: " + timestampFormat.format(new Date(startTime)));
        System.out.println("Content directory:  " + getContentDirectory().getAbsolutePath());
        System.out.println("Resource directory: " + getResourceDirectory().getAbsolutePath());
        System.out.println("Index directory:    " + getIndexDirectory());

        try
        {
            return createAndPopulateIndex();
        }
        catch (Exception e)
        {
            System.out.println("An error occurred while indexing " + fProduct.getDisplayName() + ": " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally
        {
            long endTime = System.currentTimeMillis();
            System.out.println("End time: " + timestampFormat.format(new Date(endTime)));

            // Whole minutes, plus the remaining whole seconds, with milliseconds dropped: 125000
            // ms gives toMinutes 2 and 125 - 120 = 5 seconds, so "2 min, 5 sec".
            long millis = endTime - startTime;
            String timeString = String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );

            System.out.println("***** Finished indexing " + fProduct.getDisplayName() + " in " + timeString + " *****\n\n");
        }
    }

    private boolean createAndPopulateIndex() throws IOException, SAXException, ParserConfigurationException
    {
        DocLanguage lang = fProduct.getDocSet().getLanguage();
        
        IndexLocation indexLocation = getIndexLocation();
        Analyzer docCenterAnalyzer = DocumentationAnalyzer.getIndexAnalyzer(lang.getSearchLanguage());
        fIndexer = new LuceneIndexer(indexLocation, lang.getSearchLanguage(), docCenterAnalyzer, fCreate);
        fIndexer.openIndex();
        try
        {
        	// Deleting by the product's index value before repopulating means a rerun replaces
        	// this product's entries instead of duplicating them. Entries with other PRODUCT
        	// values are not touched by this call.
        	clearProductFromIndex();
            return populateIndex();
        }
        finally
        {
            // The index is closed even when clearing or populating throws.
            fIndexer.closeIndex();
        }
    }
    
    private void clearProductFromIndex() throws IOException
    {
        fIndexer.deleteDocuments(DocumentationSearchField.PRODUCT, fProduct.getIndexValue());
    }

    private boolean populateIndex() throws IOException, SAXException, ParserConfigurationException
    {
        // The lock covers only the traversal, and the finally block removes it even if traversal
        // throws. Failed-document output and report writing happen after it is released.
        fSearchDirectory.createLock();
        int numDocs = 0;
        try
        {
            numDocs = indexFromLandingPage();
        }
        finally
        {
            fSearchDirectory.removeLock();
        }

        if (!fFailedToIndex.isEmpty())
        {
            String docs = (fFailedToIndex.size() == 1) ? " document" : " documents";
            System.out.println("Indexing failed for " + fFailedToIndex.size() + docs);
            for (String doc : fFailedToIndex)
            {
                System.out.println("\t" + doc);
            }
            return false;
        }
        System.out.println("Indexed " + numDocs + " documents");
        writeAllReports();
        return true;
    }
    
    private int indexFromLandingPage() throws IOException, SAXException, ParserConfigurationException
    {
    	File contentDir = fConfig.getContentDirectory();
        // A config with no content directory cannot be indexed. The IllegalStateException
        // propagates to index(), which reports it and returns false.
        if (contentDir == null)
        {
            throw new IllegalStateException("Indexing is not supported for the " + fConfig + " environment");
        }
        
    	// The format-specific strategy decides which pages the queue hands out and in what order.
    	DocTraversalStrategy dts = getTraversalStrategy();
        DocumentQueue docQueue = new DocumentQueue(dts);
        
        int docCount = 0;
        
        while (docQueue.hasNext())
        {
            // Only pages actually added are counted. Broken links and excluded pages still drain
            // the queue but add nothing.
            if (indexNextDocument(docQueue))
            {
            	docCount++;
            }
        }
        
        return docCount;
    }
    
    private boolean indexNextDocument(final DocumentQueue docQueue) throws IOException, SAXException, ParserConfigurationException
    {
        String next = docQueue.nextDocument();
        // parseDocument returns null when the file does not exist, which is treated below as a
        // broken link.
        DocumentationDocument doc = parseDocument(getContentDirectory().getAbsolutePath(), next);
        boolean indexed = false;
        if (doc == null)
        {
        	// broken link
            doc = reportBrokenLink(next);
        }
        else
        {
	        List<SimpleReport> reports = getReportsForDocument(doc);
	        addDocumentToReports(reports, doc);
	            
            // A page is indexed only when its title differs from its relative path and none of its
            // matching reports excludes it. It is recorded in reports and back links whether or
            // not it is indexed.
            if (!doc.getTitle().equals(doc.getRelativePath()) && checkReportsForIndexInclusion(reports))
            {
                indexDocument(doc);
                indexed = true;
            }
        }
        // The queue is told about every page, broken-link placeholders included, along with
        // whether it was indexed.
        docQueue.updateAfterDocument(doc, indexed);
        return indexed;
    }
    
    private DocumentationDocument reportBrokenLink(final String relPath)
    {
        // The placeholder's title is its own path, so it has the shape that the indexing check
        // above rejects. It goes only into the BROKEN_LINK report.
        DocumentationDocument doc = new DocumentationDocument(null, relPath);
        doc.setTitle(relPath);
        addToReport(SimpleReport.BROKEN_LINK, doc);
        return doc;
    }
    
    private void indexDocument(final DocumentationDocument doc) throws IOException
    {
    	IndexDocument indexDoc;
    	// A runtime exception from the builder is logged with the page path and rethrown, which
    	// ends the whole run through index()'s catch.
    	try {
    		indexDoc = fIndexBuilder.createIndexDocument(doc);
    	}
    	catch (RuntimeException e) {
    		System.out.println("Caught an exception while indexing document: " + doc.getRelativePath());
    		throw e;
    	}
        // A null index document from the builder means the page is silently not added.
        if (indexDoc != null)
        {
            try {
                fIndexer.addDocument(indexDoc);
            }
            catch (IOException ioe) {
            	throw ioe;
            }
            catch (Exception e) {
                fFailedToIndex.add(doc.getRelativePath());
            }
        }
    }

    private DocumentationDocument parseDocument(final String baseDir, final String relativePath) throws IOException, SAXException, ParserConfigurationException
    {
    	File file = new File(baseDir, relativePath);
        // A missing file yields null. The stream is closed in the finally block even if creating
        // the parser or parsing throws.
        if (file.exists())
        {
            FileInputStream fis = new FileInputStream(new File(baseDir, relativePath));
            try
            {
            	HtmlParser parser = fParserFactory.createParserForDocument(fProduct, fDomAdapter, relativePath);
                return parser.parseDocument(relativePath, fis);
            }
            finally
            {
                fis.close();
            }
        }
        return null;
    }
    
    private void writeAllReports() throws IOException
    {
        File resourceDir = getResourceDirectory();
        if (resourceDir != null)
        {
	        // Reports go in a "reports" subfolder, created if missing. If creation fails, only a
	        // message is printed and indexing still counts as successful.
	        File reportsDir = new File(resourceDir, "reports");
	        boolean exists = reportsDir.exists();
	        if (!exists) {
	        	exists = reportsDir.mkdirs();
	        }
	
	        if (exists)
	        {
	            writeSimpleReports(reportsDir);
	            // Back links are collected for every format but written only when ReportUtils says
	            // the format supports them.
	            if (ReportUtils.supportsBacklinks(fProduct.getDocSet().getFormat()))
	            {
	                writeBackLinks(reportsDir);
	            }
	        }
	        else
	        {
	            System.out.println("Unable to create reports - no directory at " + reportsDir.getAbsolutePath());
	        }
        }
    }
    
    private void writeSimpleReports(final File reportsDir) throws IOException {
        // Writes one file per report that collected at least one page, named by the report.
        for (Map.Entry<SimpleReport, Collection<DocumentationDocument>> entry : fReportDocs.entrySet())
        {
	        File reportFile = new File(reportsDir, entry.getKey().getFileName());
	        ReportSerializer<DocumentationDocument> serializer = new SimpleReportItemSerializer();
	        writeReportFile(reportFile, serializer, entry.getValue());
	    }
    }
    
    private void writeBackLinks(final File reportsDir) throws IOException
    {
        // Builds one item per link target, holding every page that linked to it.
        Collection<BackLinkReportItem> items = new LinkedList<BackLinkReportItem>();
        for (Map.Entry<String, List<String>> links : fBackLinks.entrySet())
        {
        	items.add(new BackLinkReportItem(links.getKey(), links.getValue()));
        }
        
        File file = new File(reportsDir, "backlinks.txt");
        writeReportFile(file, new BackLinkReportSerializer(), items);
    }
    
    private static <T> void writeReportFile(final File file, final ReportSerializer<T> serializer, final Collection<T> docs) throws IOException
    {
        ReportWriter<T> writer = new ReportWriter<T>(file, serializer);
        writer.writeReport(docs);
    }

    /**
     * A document can match several reports. All matches are returned, in SimpleReport declaration
     * order.
     */
    private static List<SimpleReport> getReportsForDocument(final DocumentationDocument doc)
    {
    	List<SimpleReport> reports = new LinkedList<SimpleReport>();
        for (SimpleReport report : SimpleReport.values())
        {
            if (report.includeDocument(doc))
            {
                reports.add(report);
            }
        }
        return reports;
    }
    
    /**
     * Back links come from every parsed page's outgoing links, including pages that end up
     * excluded from the index.
     */
    private void addDocumentToReports(List<SimpleReport> reports, final DocumentationDocument doc)
    {
        for (SimpleReport report : reports)
        {
            addToReport(report, doc);
        }
        
        Collection<String> outgoingLinks = doc.getOutgoingLinks();
        for (String link : outgoingLinks)
        {
            addBackLink(link, doc.getRelativePath());
        }
    }
    
    /**
     * A single excluding report keeps the page out. An empty list means the page is included.
     */
    private static boolean checkReportsForIndexInclusion(final List<SimpleReport> reports)
    {
    	for (SimpleReport report : reports)
    	{
    		if (report.excludesFromIndex())
    		{
    			return false;
    		}
    	}
    	return true;
    }
    
    private void addToReport(final SimpleReport report, final DocumentationDocument doc)
    {
        Collection<DocumentationDocument> reportDocs = fReportDocs.get(report);
        if (reportDocs == null)
        {
            reportDocs = new LinkedList<DocumentationDocument>();
            fReportDocs.put(report, reportDocs);
        }
        reportDocs.add(doc);
    }

    private void addBackLink(final String to, final String from)
    {
    	// The list for a target is created on its first link, and linking pages are kept in the
    	// order they were visited.
    	List<String> backLinks = fBackLinks.get(to);
    	if (backLinks == null) {
    		backLinks =  new LinkedList<String>();
    		fBackLinks.put(to, backLinks);
    	}
    	backLinks.add(from);
    }

    public Map<String, List<String>> getBackLinks()
    {
        // Returns a read-only view of the map itself, so it reflects later additions, and the
        // lists inside it are the live ones.
        return Collections.unmodifiableMap(fBackLinks);
    }
    
    private DocTraversalStrategy getTraversalStrategy()
    {
        switch (fProduct.getDocSet().getFormat())
        {
        // Classic docs are found by listing the content directory; every other format uses the
        // crawler.
        case CLASSIC_DOC: return new DirectoryListingTraversalStrategy(getContentDirectory());
        default:          return new DocCrawler();
        }
    }

    private File getContentDirectory()
    {
    	File contentDir = fConfig.getContentDirectory();
    	// Joins the configured content root with the product's help location. indexFromLandingPage
    	// checks the root for null before this is used during traversal.
    	return new File(contentDir, fProduct.getHelpLocation());
    }
    
    private File getResourceDirectory()
    {
        File indexDir = getIndexDirectory();
        // Resources are kept in a "resources" directory next to the index directory
        File parentDir = indexDir.getParentFile();
        // For an index directory /x/index, this gives /x/resources/<shortName>. The mkdirs result
        // is ignored, so the directory may still be absent when it is returned.
        File resourcesDir = new File(parentDir, "resources");
        File productResourcesDir = new File(resourcesDir, fProduct.getShortName());
        productResourcesDir.mkdirs();
        return productResourcesDir;
    }
    
    private IndexLocation getIndexLocation()
    {
        return new FileSystemIndexLocation(getIndexDirectory(), false);
    }
    
    private File getIndexDirectory()
    {
        return fSearchDirectory.getIndexDir();
    }
}
