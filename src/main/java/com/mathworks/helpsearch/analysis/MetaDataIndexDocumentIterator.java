package com.mathworks.helpsearch.analysis;

import com.mathworks.helpsearch.index.IndexDocumentIterator;
import com.mathworks.search.IndexDocument;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Iterator that emits <tt>IndexDocument</tt>s that provide meta data for an index.
 * 
 */
public class MetaDataIndexDocumentIterator implements IndexDocumentIterator {

    /**
     * Key/value pairs that become the single metadata document.
     */
    private Properties fMetaDataProperties = new Properties();
    private Iterator<IndexDocument<IndexMetaSearchField>> fIterator;

    public MetaDataIndexDocumentIterator() {
        // Only this constructor records the stemmer type, as "k_stemmer" under "stemmertype".
        this.fMetaDataProperties.put(StemmerType.META_STEMMER_TAG, StemmerType.K_STEMMER.toString().toLowerCase());
    }  

    
    /**
     * Constructs a <tt>MetaDataIndexDocumentIterator</tt> for the given metadata
     *
     * @param metadata the metadata
     */
    public MetaDataIndexDocumentIterator(Map<String, String> metadata) {
       // Null metadata leaves the properties empty, so no document is emitted.
       if (metadata != null) {
           this.fMetaDataProperties.putAll(metadata);
       }
    }

    public void beforeIndex() {
        // Must run before hasNext or next, because fIterator is null until then.
        fIterator = getIndexDocuments().iterator();
    }
    
    public void afterIndex() {
        //no-op
    }

    public boolean hasNext() {
        return fIterator.hasNext();
    }

    public IndexDocument<IndexMetaSearchField> next() {
        return fIterator.next();
    }

    /**
     * Removal is ignored; the list behind fIterator is unmodifiable.
     */
    public void remove() {
        //no-op
    }
    
    //
    //  Implementation Details
    //

    private Iterable<IndexDocument<IndexMetaSearchField>> getIndexDocuments() {
        IndexDocument<IndexMetaSearchField> indexDocument = new IndexDocument<IndexMetaSearchField>();
        List<IndexDocument<IndexMetaSearchField>> documents = new ArrayList<IndexDocument<IndexMetaSearchField>>();

        String metaString = getMetaString(fMetaDataProperties);
        metaString = stripeOutPropertiesComments(metaString);

        // Empty metadata yields no document at all, rather than an empty document.
        if (!metaString.isEmpty()) {
            indexDocument.addFieldValue(IndexMetaSearchField.METADATA, metaString);
            documents.add(indexDocument);
        }

        return Collections.unmodifiableList(documents);
    }
    
    /** 
     * Here we get rid of the properties comments by
     *  removing the first line if and only if it starts with '#'.
     */
     private static String stripeOutPropertiesComments(String metaString) {
        if (metaString == null || metaString.isEmpty()) {
            return metaString;
        }
        
        final char commentStartChar = '#';
        // Properties.store writes a timestamp comment line first, even with a null comment, so
        // that line is dropped here.
        if (metaString.trim().charAt(0) == commentStartChar) {
            // store ends lines with the platform line separator, so that is the separator searched
            // for.
            final String sep = System.getProperty("line.separator");
            final int firstLineIndex = metaString.indexOf(sep);
            metaString = metaString.substring(firstLineIndex + sep.length());    
        }  
        return metaString.trim();
    }
     
     /**
      * Gets the string that is the meta data
      * 
      *  Assumption: property name and value could not be empty in any meaningful way.
      * @param metaDataProperties the meta data properties
      * @return the meta string or empty string if the properties is empty
      */
    private static String getMetaString(Properties metaDataProperties) {
        // Null or empty properties give "", which makes getIndexDocuments emit nothing.
        if (metaDataProperties == null || metaDataProperties.isEmpty()) {
            return "";
        }
        StringWriter writer = new StringWriter();
        try {
            metaDataProperties.store(writer, null);
        } catch (IOException e) {
          // no-op
        }

        final StringBuffer buffer = writer.getBuffer();

        // Trimmed so that the comment check sees the '#' as the first character.
        return buffer.toString().trim();
    }

}
