package com.mathworks.helpsearch.index;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;

public class DefaultDomDocumentBuilder implements DomDocumentBuilder {
    private final LocalizedFileLocator fLocalizer;
    private final HtmlToDomAdapter fDomAdapter;

    public DefaultDomDocumentBuilder(LocalizedFileLocator localizer, HtmlToDomAdapter domAdapter) {
        fLocalizer = localizer;
        fDomAdapter = domAdapter;
    }

    public Document toDomDocument(DocumentationDocument doc, File prodDir) throws IOException {
        // The path is resolved against prodDir first, then passed to the locator when one is set;
        // with no locator the unlocalized file is used as is.
        final File file = getLocalizedFile(new File(prodDir, doc.getRelativePath()));
        if (doesFileExist(file)) {
            return toDomDocument(file);
        }

        // A missing file raises an exception rather than returning null, so callers always get a
        // parsed document or an exception.
        throw new FileNotFoundException(file.getAbsolutePath());
    }

    private File getLocalizedFile(File file){
        if (fLocalizer != null) {
            return fLocalizer.findLocalizedFile(file);
        }
        return file;
    }

    /**
     *
     * @param file
     * @return boolean
     * @see java.io.File#exists()
     */
    protected boolean doesFileExist(File file){
        return file.exists();
    }

    private Document toDomDocument(File fileToParse) throws IOException {
        final InputStream is = getInputStream(fileToParse);
        try {
            return fDomAdapter.parseDocument(is);
        }
        finally {
            // Closing in finally releases the stream even when parsing throws.
            is.close();
        }
    }

    /**
     *
     * @param file
     * @return InputStream
     * @see java.io.FileInputStream#FileInputStream
     */
    protected InputStream getInputStream(File file) throws IOException{
        return new FileInputStream(file);
    }
}
