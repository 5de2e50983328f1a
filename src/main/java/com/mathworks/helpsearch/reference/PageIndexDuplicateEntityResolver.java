/*
 * Reduces a list to the single entry with the smallest getIndex value, or an empty list for null
 * or empty input.
 */
package com.mathworks.helpsearch.reference;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PageIndexDuplicateEntityResolver implements DuplicateEntityResolver
{
    @Override
    public List<ReferenceData> resolveDuplicateEntities( final List<ReferenceData> dataList )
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
            // Only a strictly smaller index replaces the current best, so on a tie the earliest
            // entry in list order wins.
            if (refItem.getIndex() < bestResult.getIndex())
            {
                bestResult = refItem;
            }
        }
        
        return Collections.singletonList(bestResult);
    }
}
