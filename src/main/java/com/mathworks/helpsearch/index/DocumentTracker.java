/*
 * Follows one page through indexing by carrying its source DocumentationDocument, its top-level
 * microdata items, the index documents built from it and an optional failure message. The
 * package-private setters are for indexing code in this package, and the public collection getters
 * return unmodifiable views.
 */
package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.index.microdata.MicrodataItem;
import com.mathworks.search.IndexDocument;
import com.mathworks.search.SearchField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Used to track information from the documentation build up to the creation of the final document to be indexed
 */
public class DocumentTracker<T extends SearchField>
{
    private final DocumentationDocument fDocumentationDocument;
    private final List<MicrodataItem> fItems = new ArrayList<MicrodataItem>();
    /**
     * Empty until setIndexDocuments runs. That setter keeps the caller's list itself, so the
     * getter's view reflects any later change to it.
     */
    private List<IndexDocument<? extends T>> fIndexDocuments = Collections.emptyList();
    /**
     * Null unless a failure was recorded.
     */
    private String fFailureMessage;

    DocumentTracker(DocumentationDocument doc)
    {
        fDocumentationDocument = doc;
    }

    void setMicrodataItems(final List<MicrodataItem> items)
    {
        // Appends instead of replacing, so repeated calls accumulate items.
        fItems.addAll(items);
    }

    void setIndexDocuments(final List<IndexDocument<? extends T>> docs)
    {
        fIndexDocuments = docs;
    }

    public List<MicrodataItem> getTopLevelMicrodataItems()
    {
        return Collections.unmodifiableList(fItems);
    }

    public DocumentationDocument getDocumentationDocument()
    {
        return fDocumentationDocument;
    }

    /**
     * Empty until index documents are built for the page.
     */
    public List<IndexDocument<? extends T>> getIndexDocuments()
    {
        return Collections.unmodifiableList(fIndexDocuments);
    }

    public void setFailureMessage(final String message)
    {
        fFailureMessage = message;
    }
    
    public String getFailureMessage()
    {
        return fFailureMessage;
    }
}
