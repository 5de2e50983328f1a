package com.mathworks.helpsearch.index;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.w3c.dom.Document;

public class DefaultDomDocumentBuilder implements DomDocumentBuilder {
    private final LocalizedFileLocator fLocalizer;
    private final HtmlToDomAdapter fDomAdapter;

    public DefaultDomDocumentBuilder(LocalizedFileLocator localizer, HtmlToDomAdapter domAdapter) {
        fLocalizer = localizer;
        fDomAdapter = domAdapter;
    }

    public Document toDomDocument(File documentFile) throws IOException {
        // The file is passed to the locator when one is set; with no locator the unlocalized file
        // is used as is.
        final File file = getLocalizedFile(documentFile);
        if (doesFileExist(file)) {
            return parseFile(file);
        }

        // The message names the resolved, possibly localized, path rather than the file passed in.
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

    private Document parseFile(File fileToParse) throws IOException {
        final InputStream is = getInputStream(fileToParse);
        final String htmlString;
        try {
            htmlString=readInputStream(is);
        }
        finally {
            // Closing in finally releases the stream even when reading throws.
            is.close();
        }
        // Removes every "<#...>" tag before parsing; e.g. "a<#x y>b" becomes "ab".
        final String strippedHtmlString=htmlString.replaceAll("<#[^>]*>","");
        final ByteArrayInputStream bais=new ByteArrayInputStream(strippedHtmlString.getBytes(Charset.forName("UTF-8")));
        return fDomAdapter.parseDocument(bais);
    }

    private static String readInputStream(final InputStream inputStream) throws IOException {
        final StringBuilder contents=new StringBuilder();
        final BufferedReader br=new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
        // readLine drops each line terminator and "\n" is appended instead, so "a\r\nb" becomes
        // "a\nb\n", and non-empty input always ends with a newline.
        for(String line=br.readLine();line!=null;line=br.readLine()) {
            contents.append(line).append("\n");
        }
        return contents.toString();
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
