/*
 * Reduces a list to one entry by comparing the types of the entries' reference entities with
 * compareTo, or returns an empty list for null or empty input. By default the type that sorts
 * first wins; with reverse set, the type that sorts last wins.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TypePrecedenceDuplicateEntityResolver implements DuplicateEntityResolver
{
    private final boolean fReverse;
    
    public TypePrecedenceDuplicateEntityResolver()
    {
        this(false);
    }
    
    public TypePrecedenceDuplicateEntityResolver(boolean reverse)
    {
        fReverse = reverse;
    }

    @Override
    public List<ReferenceData> resolveDuplicateEntities(final List<ReferenceData> dataList)
    {
        if (dataList == null || dataList.isEmpty())
        {
            return Collections.emptyList();
        }
        
        Iterator<ReferenceData> refIterator = dataList.iterator();
        ReferenceData bestResult = refIterator.next();
        
        while (refIterator.hasNext())
        {
            ReferenceData refItem = refIterator.next();
            bestResult = getPreferredResult(bestResult, refItem);
        }
        
        return Collections.singletonList(bestResult);
    }
    
    private ReferenceData getPreferredResult(final ReferenceData item1, final ReferenceData item2)
    {
        // Each entry must have a reference entity with a non-null type, or this comparison throws.
        int comparison = item1.getRefEntity().getType().compareTo(item2.getRefEntity().getType());
        
        if (fReverse)
            comparison *= -1;
        
        // Example: with types A < B the comparison is negative and A is kept; when reversed it
        // becomes positive and B is kept. On equal types the current best stays, so the earlier
        // entry wins in both modes.
        return (comparison <= 0) ? item1 : item2;
    }
}
