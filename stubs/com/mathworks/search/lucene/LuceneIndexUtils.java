/* Stand-in for the outside search framework (com.mathworks.search), written from the calls the project makes. */
package com.mathworks.search.lucene;

import com.mathworks.search.SearchField;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.DocsEnum;
import org.apache.lucene.index.FieldInfos;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.Terms;
import org.apache.lucene.index.TermsEnum;
import org.apache.lucene.search.DocIdSetIterator;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Bits;
import org.apache.lucene.util.BytesRef;

/**
 * Questions about what an index holds. Each call opens the index and closes it again.
 */
public final class LuceneIndexUtils {
    private LuceneIndexUtils() {
    }

    /**
     * For each field, in the given order, whether the index has it.
     */
    public static <T extends SearchField> Map<T, Boolean> validateSearchFields(IndexLocation location,
                                                                              Collection<T> fields) throws IOException {
        final Map<T, Boolean> present = new LinkedHashMap<T, Boolean>();
        try (Directory directory = location.openDirectory(); DirectoryReader reader = DirectoryReader.open(directory)) {
            final FieldInfos fieldInfos = MultiFields.getMergedFieldInfos(reader);
            for (T field : fields) {
                present.put(field, fieldInfos.fieldInfo(field.getFieldName()) != null);
            }
        }
        return present;
    }

    public static boolean indexContainsField(IndexLocation location, SearchField field) throws IOException {
        try (Directory directory = location.openDirectory(); DirectoryReader reader = DirectoryReader.open(directory)) {
            return MultiFields.getMergedFieldInfos(reader).fieldInfo(field.getFieldName()) != null;
        }
    }

    /**
     * Each term of the field and the number of live documents that hold it.
     */
    public static Map<String, Integer> getSearchFieldStatistics(IndexLocation location, SearchField field) throws IOException {
        final Map<String, Integer> statistics = new TreeMap<String, Integer>();
        try (Directory directory = location.openDirectory(); DirectoryReader reader = DirectoryReader.open(directory)) {
            final Terms terms = MultiFields.getTerms(reader, field.getFieldName());
            if (terms == null) {
                return statistics;
            }
            final Bits liveDocs = MultiFields.getLiveDocs(reader);
            final TermsEnum termsEnum = terms.iterator(null);
            BytesRef term;
            while ((term = termsEnum.next()) != null) {
                final DocsEnum docs = termsEnum.docs(liveDocs, null, DocsEnum.FLAG_NONE);
                int count = 0;
                while (docs.nextDoc() != DocIdSetIterator.NO_MORE_DOCS) {
                    count++;
                }
                if (count > 0) {
                    statistics.put(term.utf8ToString(), count);
                }
            }
        }
        return statistics;
    }
}
