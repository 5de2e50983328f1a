package com.mathworks.helpsearch.reference;

import java.util.List;

/**
 * Implementations shown return an empty list for null input, and either every entry or a single
 * chosen one.
 */
public interface DuplicateEntityResolver
{
    /**
     * Decides which objects should be returned from an input list of reference data, based on their corresponding reference entities.
     * @param data List of the input data
     * @return List of the processed data
     */
    public List<ReferenceData> resolveDuplicateEntities( List<ReferenceData> data );
}
