/*
 * Builds the full list of index documents for one doc set's release notes up front, then hands
 * them out one at a time. It finds the release-notes HTML files in the doc set's help folder,
 * swaps in the files the locator picks for them, and parses each into a release description and a
 * list of notes. It emits one description document per parsed file, then one document per note
 * with a running 1-based INDEX, then, if any notes were found, one general documentation document
 * whose body joins every note's title and content. beforeIndex must run before hasNext or next,
 * which read the iterator it creates.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.InformationType;
import com.mathworks.helpsearch.index.DocumentationDocument;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.IndexDocumentIterator;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.index.LocalizedFileLocator;
import com.mathworks.helpsearch.product.DocCenterItemResolver;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class ReleaseNoteDocumentIterator implements IndexDocumentIterator
{    
    /**
     * Group 1 is the dot-free text between "release-notes-" and ".html", e.g. "Rx" in
     * "release-notes-Rx.html"; find lets it match anywhere in the name.
     */
    private static final Pattern RN_FILE_PATTERN = Pattern.compile("release-notes-([^.]+)\\.html");
    
    private final File fDocRoot;
    private final LocalizedFileLocator fLocalizer;
    private final DocSetItem fDocSetItem;
    private final HtmlToDomAdapter fDomAdapter;
    
    /**
     * Null until beforeIndex builds the document list.
     */
    private Iterator<IndexDocument<? extends SearchField>> fIterator;
    
    public ReleaseNoteDocumentIterator(final File docRoot, final DocSetItem docSetItem, final DocLanguage language,
        final HtmlToDomAdapter domAdapter)
    {
        // Locates localized files by the language's locale; the package constructor accepts any
        // locator.
        this(docRoot, docSetItem, new LocaleFileLocator(language.getLocale()), domAdapter);
    }
    
    ReleaseNoteDocumentIterator(final File docRoot, final DocSetItem docSetItem, final LocalizedFileLocator localizer,
        final HtmlToDomAdapter domAdapter)
    {
        fDocRoot = docRoot;
        fDocSetItem = docSetItem;
        fLocalizer = localizer;
        fDomAdapter = domAdapter;
    }
    
    @Override
    public void beforeIndex()
    {
        final List<ReleaseNote> allReleaseNotes = new ArrayList<ReleaseNote>();
        final List<IndexDocument<? extends SearchField>> allDocs = new ArrayList<IndexDocument<? extends SearchField>>();
        createRNIndexDocuments(allDocs, allReleaseNotes);
        fIterator = allDocs.iterator();
    }
    
    protected void createRNIndexDocuments(final List<IndexDocument<? extends SearchField>> allDocs, final List<ReleaseNote> allReleaseNotes)
    {
        final SortedMap<String, File> releaseNoteFiles = findReleaseNotesFiles();
        // Entries come in reverse order of release name, so description and note documents follow
        // that order.
        for (final Map.Entry<String, File> rnFileEntry : releaseNoteFiles.entrySet())
        {
            final String release = rnFileEntry.getKey();
            ReleaseNoteFileParser fileParser;
            try
            {
                // A file that throws IOException while being opened or parsed is skipped whole,
                // adding neither its description nor its notes.
                fileParser = createFileParser(release, rnFileEntry.getValue());
                allDocs.add(getReleaseNoteDescriptionDocument(release, fileParser.getReleaseDescription()));
                allReleaseNotes.addAll(fileParser.getReleaseNotes());
            }
            catch (final IOException e)
            {
                //Unreadable release notes files are skipped.
            }
        }
        // Note documents follow all description documents and are numbered across files, not per
        // file: files with 3 and 2 notes give INDEX 1 to 5.
        allDocs.addAll(getReleaseNoteIndexDocuments(allReleaseNotes));
        
        // With no notes parsed, no general search document is made, leaving only description
        // documents.
        if (!allReleaseNotes.isEmpty())
        {
            allDocs.add(getSearchDocument(allReleaseNotes));
        }
    }
    
    @Override
    public void afterIndex()
    {
        //Not used
    }

    @Override
    public boolean hasNext()
    {
        // fIterator is null until beforeIndex runs, so calling this first throws
        // NullPointerException.
        return fIterator.hasNext();
    }

    @Override
    public IndexDocument<? extends SearchField> next()
    {
        return fIterator.next();
    }

    /**
     * Does nothing: documents cannot be removed through this iterator.
     */
    @Override
    public void remove()
    {
    }
    
    SortedMap<String, File> findReleaseNotesFiles()
    {
        //Map of release => File, sorted in reverse order of release name
        final SortedMap<String, File> rnFileMap = new TreeMap<String, File>(Collections.<String>reverseOrder()); 
        final File[] rnFiles = listReleaseNoteFiles();
        
        // listFiles gives null when the help folder is missing or cannot be read, which yields an
        // empty map.
        if (rnFiles != null)
        {
            for (final File rnFile : rnFiles)
            {
                final String name = rnFile.getName();
                final Matcher m = RN_FILE_PATTERN.matcher(name);
                if (m.find())
                {
                    final String release = m.group(1);
                    // Each matched base file is swapped for the file the locator picks for it.
                    final File localizedFile = fLocalizer.findLocalizedFile(rnFile);
                    // Keyed by release, so if two files give the same release, the one listed
                    // later replaces the earlier one.
                    rnFileMap.put(release, localizedFile);
                }
            }
        }
        
        return rnFileMap;
    }
    
    protected File[] listReleaseNoteFiles()
    {
        // Resolves the doc set's help folder under the doc root as a file-system path.
        final File helpDir = fDocSetItem.getHelpLocation().buildHelpPath(fDocRoot, new FileHelpPathBuilder());
        return helpDir.listFiles(new ReleaseNoteFileFilter());
    }
    
    protected File getDocRoot()
    {
        return fDocRoot;
    }
    
    protected DocSetItem getDocSetItem()
    {
        return fDocSetItem;
    }
    
    static class ReleaseNoteFileFilter implements FilenameFilter {
        @Override
        public boolean accept(final File dir, final String name) {
            // Takes names starting with "release-notes-R" but drops localized copies ending in a
            // language suffix such as "_ja.html" or "_ja_JP.html"; localized files are reached
            // through the locator from the base file instead.
            return name.startsWith("release-notes-R") &&
                !name.matches(".*_[a-z]{2}(_[A-Z]{2})?\\.html");
        }
    }

    //Override to use a different type of parser.
    protected ReleaseNoteFileParser createFileParser(final String release, final File releaseNotesFile) throws IOException
    {
        
        //Parse DOM
        try (final InputStream is = new FileInputStream(releaseNotesFile))
        {
            // The stream is closed as soon as the DOM is built; the returned parser works only on
            // the parsed DOM.
            final Document rnDoc = fDomAdapter.parseDocument(is);
        
            return new ReleaseNoteMicrodataAdapter(release, fDocSetItem, rnDoc);
        }
    }
    
    List<IndexDocument<ReleaseNoteAttribute>> getReleaseNoteIndexDocuments(
            final List<ReleaseNote> releaseNotes)
    {
        final List<IndexDocument<ReleaseNoteAttribute>> indexDocuments = new ArrayList<IndexDocument<ReleaseNoteAttribute>>(releaseNotes.size());
        
        //Set a 1-based index, preserving note order
        int index = 0;
        for (final ReleaseNote releaseNote : releaseNotes)
        {
            final IndexDocument<ReleaseNoteAttribute> doc = ReleaseNoteResultAdapter.toIndexDocument(releaseNote);
            // Pre-increment starts the count at 1, so three notes get "1", "2" and "3";
            // IndexOrderComparator in ReleaseNoteCollectors sorts hits back into this order.
            doc.addFieldValue(ReleaseNoteAttribute.INDEX, String.valueOf(++index));
            indexDocuments.add(doc);
        }
        
        return indexDocuments;
    }
    
    private IndexDocument<ReleaseNoteDescriptionField> getReleaseNoteDescriptionDocument(final String release, final String description)
    {
        final IndexDocument<ReleaseNoteDescriptionField> indexDoc = new IndexDocument<ReleaseNoteDescriptionField>();
        // The doc set short name goes into an indexed but unstored field, so searches can filter
        // on it.
        indexDoc.addFieldValue(ReleaseNoteDescriptionField.DOC_SET_ITEM, fDocSetItem.getShortName());
        indexDoc.addFieldValue(ReleaseNoteDescriptionField.RELEASE, release);
        indexDoc.addFieldValue(ReleaseNoteDescriptionField.DESCRIPTION, description);
        
        return indexDoc;
    }
    
    protected DocumentationDocument getSearchDocumentationDocument(final List<ReleaseNote> releaseNotes)
    {
        // Created for the doc set's "release-notes.html" page, then given the joined notes as
        // body, a title built from the display name, and the single RELEASE_NOTES type.
        final DocumentationDocument doc = DocumentationDocument.createDocumentationDocument(getDocRoot(), getDocSetItem(), "release-notes.html");
        
        final String contents = concatenateNoteContents(releaseNotes);
        doc.setBody(contents);
        final String title = getDocSetItem().getDisplayName() + " Release Notes";
        doc.setTitle(title);
        doc.setTypes(Arrays.asList(InformationType.RELEASE_NOTES));
        
        return doc;
    }
    
    private IndexDocument<DocumentationSearchField> getSearchDocument(final List<ReleaseNote> releaseNotes)
    {
        final DocumentationDocument document = getSearchDocumentationDocument(releaseNotes);
        final IndexDocument<DocumentationSearchField> doc = new IndexDocument<DocumentationSearchField>();
        
        final String contents = document.getBody();
        doc.addFieldValue(DocumentationSearchField.BODY, contents);
        doc.addFieldValue(DocumentationSearchField.BODY_STEMMING, contents);
        doc.addFieldValue(DocumentationSearchField.BODY_STORED, contents);
        final String prodValue = DocCenterItemResolver.toIndexString(fDocSetItem);
        doc.addFieldValue(DocumentationSearchField.PRODUCT, prodValue);
        final String title = document.getTitle();
        doc.addFieldValue(DocumentationSearchField.TITLE_DISPLAY, title);
        doc.addFieldValue(DocumentationSearchField.TITLE_SEARCH, title);
        doc.addFieldValue(DocumentationSearchField.TITLE_STEMMING, title);
        final String resultType;
        // Both branches give the RELEASE_NOTES index string, so RESULT_TYPE is RELEASE_NOTES
        // whatever types an override of the method above sets.
        if (document.getTypes().size() == 1 && document.getTypes().get(0).equals(InformationType.RELEASE_NOTES))
        {
            resultType = document.getTypes().get(0).getIndexString();
        }
        else
        {
            resultType = InformationType.RELEASE_NOTES.getIndexString();
        }
        doc.addFieldValue(DocumentationSearchField.RESULT_TYPE, resultType);
        doc.addFieldValue(DocumentationSearchField.RELATIVE_PATH, document.getRelativePath());
        // Ancestor fields are set to empty strings rather than left out.
        doc.addFieldValue(DocumentationSearchField.ANCESTOR_ID, "");
        doc.addFieldValue(DocumentationSearchField.ANCESTOR_LABEL, "");
        
        return doc;
    }
    
    protected static String concatenateNoteContents(final List<ReleaseNote> releaseNotes)
    {
        final StringBuilder contents = new StringBuilder();
        for (final ReleaseNote releaseNote : releaseNotes)
        {
            // Each note adds its title and content on separate lines, e.g. "T1\nC1\nT2\nC2\n"; a
            // null title or content appends the text "null".
            contents.append(releaseNote.getTitle()).append('\n');
            contents.append(releaseNote.getContent()).append('\n');
        }
        
        return contents.toString();
    }
}
