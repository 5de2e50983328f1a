/*
 * Supplies CSH index documents for one product by finding its CSH files under the product's help
 * directory and turning each key/value entry of each file into a document tagged with the product.
 * Subclasses decide which files count and how one entry becomes a document. beforeIndex must run
 * before hasNext or next, because it builds the whole document list eagerly. An IOException
 * escaping the scan yields an empty list, and a file that fails on its own is skipped.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.FileHelpPathBuilder;
import com.mathworks.helpsearch.index.IndexDocumentIterator;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class CshIndexDocumentIterator implements IndexDocumentIterator {
    private final File fHelpLocation;
    private final DocProduct fProduct;
    private final DocLanguage fLanguage;
    /**
     * Null until beforeIndex runs.
     */
    private Iterator<IndexDocument<CshSearchField>> fIterator;

    protected CshIndexDocumentIterator(final File docRoot, final DocProduct product, final DocLanguage language)
    {
        // The help directory is resolved once; it is both the search root and the stopping point
        // for relative paths.
        fHelpLocation = product.getHelpLocation().buildHelpPath(docRoot, new FileHelpPathBuilder());
        fProduct = product;
        fLanguage = language;
    }

    @Override
    public void beforeIndex() {
        fIterator = getIndexDocuments().iterator();
    }

    @Override
    public boolean hasNext() {
        return fIterator.hasNext();
    }

    @Override
    public IndexDocument<CshSearchField> next() {
        return fIterator.next();
    }

    /**
     * Does nothing, so documents are never removed.
     */
    @Override
    public void remove() {
    }

    @Override
    public void afterIndex() {
    }

    private Iterable<IndexDocument<CshSearchField>> getIndexDocuments() {
        try {
            return findAllCshEntries();
        }catch (final IOException ioe) {
            return Collections.emptyList();
        }
    }
    
    private Iterable<IndexDocument<CshSearchField>> findAllCshEntries() throws IOException {
        final List<IndexDocument<CshSearchField>> documents = new ArrayList<IndexDocument<CshSearchField>>();
        
        final List<CshFileBundle> cshFiles = findCshFiles(fHelpLocation);
        for(final CshFileBundle cshFile : cshFiles) {
            try {
                documents.addAll(createIndexDocuments(cshFile));
            } catch (final IOException | IllegalArgumentException e) {
                // Skip only the map file that could not be read or is malformed; keep the others.
            }
        }
        // Returned read-only.
        return Collections.unmodifiableList(documents);
    }

    List<IndexDocument<CshSearchField>> createIndexDocuments(final CshFileBundle bundle) throws IOException {
        final Map<String, String> entries = bundle.getCshFileEntries();
        // Sized to the number of entries in the file.
        final List<IndexDocument<CshSearchField>> documents = new ArrayList<IndexDocument<CshSearchField>>(entries.size());
        
        for(final Map.Entry<String, String> entry : entries.entrySet()) {
            final IndexDocument<CshSearchField> indexDoc = createIndexDocument(bundle.getBaseFile(), entry.getKey(), entry.getValue());
            // A null from the subclass drops that entry; the product value is added here, so every
            // kept document carries it.
            if(indexDoc != null) {
                indexDoc.addFieldValue(CshSearchField.CSH_PRODUCT, getProduct().getIndexValue());
                documents.add(indexDoc);
            }
        }
        
        return documents;
    }
    
    /**
     * Subclasses list the files to index and map one entry to a document, or to null to skip it.
     */
    protected abstract List<CshFileBundle> findCshFiles(final File helpLocation);
    protected abstract IndexDocument<CshSearchField> createIndexDocument(final File cshFile, final String key, final String value);
    
    /**
     * Walks up the parents and prepends each name until it reaches the help directory; for
     * example, help directory /docs/prod and file /docs/prod/ug/help.map give "ug/help.map". A
     * file outside that directory climbs until no parent remains.
     */
    protected String getRelativePathToCshFile(final File cshFile) {
        final StringBuilder relativePath = new StringBuilder(cshFile.getName());
        File currentFile = cshFile.getParentFile();
        while(currentFile != null && !currentFile.equals(fHelpLocation)) {
            relativePath.insert(0, '/').insert(0, currentFile.getName());
            currentFile = currentFile.getParentFile();
        }
        return relativePath.toString();
    }

    protected final DocProduct getProduct() { return fProduct; }
    protected final DocLanguage getLanguage() { return fLanguage; }
}
