/*
 * Builds index documents for release notes. It finds the release-note files under the doc root and
 * parses each release's file through a locator tied to the language's locale. All gathered notes
 * are then handed to the injected index document builder.
 */
package com.mathworks.helpsearch.releasenotes;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.index.HtmlToDomAdapter;
import com.mathworks.helpsearch.index.IndexDocumentBuilder;
import com.mathworks.helpsearch.index.LocaleFileLocator;
import com.mathworks.helpsearch.product.DocSetItem;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map.Entry;
import java.util.SortedMap;

/**
 * An iterator of index documents for release notes.
 */
public class SiteSearchReleaseNoteDocumentIterator extends ReleaseNoteDocumentIterator {

    private final IndexDocumentBuilder<? extends SearchField> fIndexDocBuilder;

    public SiteSearchReleaseNoteDocumentIterator(File docRoot, DocSetItem docSetItem, DocLanguage language,
                                                 HtmlToDomAdapter htmlToDom,
                                                 IndexDocumentBuilder<? extends SearchField> releaseNoteBuilder) {
        // The file locator is built from the language's locale, so file lookup follows that
        // language.
        super(docRoot, docSetItem, new LocaleFileLocator(language.getLocale()), htmlToDom);
        fIndexDocBuilder = releaseNoteBuilder;
    }

    @Override
    protected void createRNIndexDocuments(List<IndexDocument<? extends SearchField>> allDocs,
                                          List<ReleaseNote> releaseNotes) {
        // The map is sorted by release key, so notes are appended release by release in key order.
        SortedMap<String, File> releaseNoteFiles = findReleaseNotesFiles();
        for (Entry<String, File> rnFileEntry : releaseNoteFiles.entrySet()) {
            String release = rnFileEntry.getKey();
            try {
                // A release whose file fails with an IOException is skipped, and the remaining
                // releases are still parsed.
                ReleaseNoteFileParser fileParser = createFileParser(release, rnFileEntry.getValue());
                releaseNotes.addAll(fileParser.getReleaseNotes());
            } catch (IOException ignore) {
                // ignore
            }
        }

        // Every note in the list, including any the caller passed in, goes into one documentation
        // document. Nothing is added to allDocs when the list is empty.
        if (releaseNotes != null && !releaseNotes.isEmpty()) {
            allDocs.addAll(fIndexDocBuilder.createIndexDocuments(getSearchDocumentationDocument(releaseNotes)));
        }
    }

}
