package com.mathworks.helpsearch.index;

import com.mathworks.helpsearch.DocumentationSearchField;

import java.util.Map;

/** Interface for returning a boost for a document. */
public interface DocumentBooster
{
    /** Returns the boost for the given document. */
    public float getDocumentBoost( DocumentationDocument doc );

    /** Returns the boosts of single fields of the given document; fields not in it keep 1. */
    public Map<DocumentationSearchField, Float> getFieldBoosts( DocumentationDocument doc );
}
