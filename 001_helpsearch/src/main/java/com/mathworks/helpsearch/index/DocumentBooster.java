package com.mathworks.helpsearch.index;

/** Interface for returning a boost for a document. */
public interface DocumentBooster
{
    /** Returns the boost for the given document. */
    public float getDocumentBoost( DocumentationDocument doc );
}
