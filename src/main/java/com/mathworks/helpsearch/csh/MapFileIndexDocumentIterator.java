/*
 * Finds CSH map files by walking the product help directory recursively, then indexes each map
 * entry as a document linking its key to a target file. Both the map file path and the target path
 * are stored relative to the help directory.
 */
package com.mathworks.helpsearch.csh;

import com.mathworks.helpsearch.DocLanguage;
import com.mathworks.helpsearch.product.DocProduct;
import com.mathworks.search.IndexDocument;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.List;

public class MapFileIndexDocumentIterator extends CshIndexDocumentIterator {
    
    public MapFileIndexDocumentIterator(final File docRoot, final DocProduct product, final DocLanguage language)
    {
        super(docRoot, product, language);
    }

    @Override
    protected List<CshFileBundle> findCshFiles(final File helpLocation) {
        final List<CshFileBundle> mapFiles = new LinkedList<CshFileBundle>();
        inspectDirectory(helpLocation, mapFiles);
        return mapFiles;
    }

    private void inspectDirectory(final File directory, final List<CshFileBundle> mapFileList) {
        // listFiles returns null for a non-directory or on an I/O error, hence the checks below.
        // Subdirectories are visited first, so files deeper down are listed before files in this
        // directory.
        final File[] subDirectories = directory.listFiles(new SubDirectoryFilter());
        if(subDirectories != null) {
            for(final File subDirectory : subDirectories) {
                inspectDirectory(subDirectory, mapFileList);
            }
        }
        
        final File[] mapFiles = directory.listFiles(new MapFileFilter());
        if(mapFiles != null) {
            for(final File mapFile : mapFiles) {
                // Each bundle is read with the iterator's language.
                mapFileList.add(new CshFileBundle(mapFile, getLanguage()));
            }
        }
    }
    
    private static class SubDirectoryFilter implements FileFilter {
        @Override
        public boolean accept(final File pathname) {
            return pathname.isDirectory();
        }
    }

    private static class MapFileFilter implements FilenameFilter {
        @Override
        public boolean accept(final File dir, final String name) {
            //accept any file ending with .map, excluding those that end with
            //_[a-z]{2}_[A-Z]{2}.map (internationalized .map files)
            return name.matches(".*(?<!_[a-z]{2}_[A-Z]{2})\\.map$");
        }
    }
    
    @Override
    protected IndexDocument<CshSearchField> createIndexDocument(final File cshFile, final String key, final String value) {
        final String relativeMapFilePath = getRelativePathToCshFile(cshFile);
        final File parentFile = cshFile.getParentFile();
        // The entry value is resolved against the map file's directory; for example, map
        // "ug/help.map" with value "pages/a.html" gives target "ug/pages/a.html".
        final File targetFile = (parentFile == null) ? new File(value) : new File(parentFile, value);
        final String relativeTargetPath = getRelativePathToCshFile(targetFile);
        
        final IndexDocument<CshSearchField> document = new IndexDocument<CshSearchField>();
        document.addFieldValue(CshSearchField.MAP_FILE_PATH, relativeMapFilePath);
        // The key is indexed for lookup, while the target is stored for reading back from a hit.
        document.addFieldValue(CshSearchField.MAP_KEY, key);
        document.addFieldValue(CshSearchField.CSH_TARGET, relativeTargetPath);
        return document;
    }
}
