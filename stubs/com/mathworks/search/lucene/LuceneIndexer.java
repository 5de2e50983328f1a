/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import com.mathworks.search.IndexDocument;
import com.mathworks.search.Indexer;
import com.mathworks.search.SearchField;
import com.mathworks.search.SearchLanguage;

import java.io.IOException;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;

/**
 * Writes index documents into a Lucene index, each field as its SearchField says: analyzed
 * fields are tokenized and take the boosts, other indexed fields are one term, the rest are only
 * stored. A new index replaces what was there; otherwise documents are added to it.
 */
public class LuceneIndexer implements Indexer {
    private final IndexLocation fLocation;
    private final Analyzer fAnalyzer;
    private final boolean fCreate;
    private Directory fDirectory;
    private IndexWriter fWriter;

    public LuceneIndexer(IndexLocation location, SearchLanguage language, Analyzer indexAnalyzer, boolean create) {
        fLocation = location;
        fAnalyzer = indexAnalyzer;
        fCreate = create;
    }

    @Override
    public void openIndex() throws IOException {
        if (fWriter == null) {
            final IndexWriterConfig config = new IndexWriterConfig(LuceneVersion.CURRENT_VERSION, fAnalyzer);
            config.setOpenMode(fCreate ? IndexWriterConfig.OpenMode.CREATE : IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
            fDirectory = fLocation.openDirectory();
            fWriter = new IndexWriter(fDirectory, config);
        }
    }

    @Override
    public void closeIndex() throws IOException {
        if (fWriter != null) {
            try {
                fWriter.close();
            } finally {
                fDirectory.close();
                fWriter = null;
            }
        }
    }

    @Override
    public void addDocument(IndexDocument<?> document) throws IOException {
        openIndex();
        fWriter.addDocument(toLuceneDocument(document));
    }

    private static <T extends SearchField> Document toLuceneDocument(IndexDocument<T> document) {
        final Document luceneDocument = new Document();
        for (Map.Entry<T, String> entry : document.getIndexValues().entrySet()) {
            final SearchField field = entry.getKey();
            final String value = entry.getValue();
            if (value == null) {
                continue;
            }
            final Field.Store store = field.isStored() ? Field.Store.YES : Field.Store.NO;
            if (field.isIndexed() && field.isAnalyzed()) {
                final Field textField = new Field(field.getFieldName(), value,
                    field.isStored() ? TextField.TYPE_STORED : TextField.TYPE_NOT_STORED);
                textField.setBoost(document.getFieldBoost(entry.getKey()));
                luceneDocument.add(textField);
            } else if (field.isIndexed()) {
                luceneDocument.add(new StringField(field.getFieldName(), value, store));
            } else if (field.isStored()) {
                luceneDocument.add(new StoredField(field.getFieldName(), value));
            }
        }
        return luceneDocument;
    }
}
