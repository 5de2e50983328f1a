package com.mathworks.helpsearch.facets;

import com.mathworks.helpsearch.CategoryUtils;
import com.mathworks.helpsearch.DocumentationSearchField;
import com.mathworks.helpsearch.ResultCategory;
import com.mathworks.search.SearchCriteria;
import com.mathworks.search.SearchEngine;
import com.mathworks.search.SearchException;
import com.mathworks.search.SearchExpression;
import com.mathworks.search.SearchResult;
import com.mathworks.search.SearchResultCollector;
import com.mathworks.search.SimpleSearchExpression;

/**
 * A class for retrieving category labels from
 * category ids.
 */
public class CategoryLabelRetriever
{
    private final SearchEngine fEngine;


    /**
     * @param engine - the search engine used to look up categories
     */
    public CategoryLabelRetriever(final SearchEngine engine) {
        fEngine = engine;
    }


    /**
     * Returns the label corresponding to the passed in
     * category id.  This returns null if an error occurs internally
     * during the search, or if there is no category with the given
     * id.
     * 
     * @param queryStringValue - The category id.  This should be in query
     *     string form.
     * @return the label of the category with the corresponding id, or
     *     null if no category with the given id exists or if
     *     an error occurs.
     */
    public String getFacetLabel(final String queryStringValue)
    {
        // Matches documents that have this id among their ancestors, then takes the label from the
        // first result that resolves one.
        final SearchCriteria criteria = getSearchCriteria(queryStringValue);
        final CategoryCollector collector = new CategoryCollector(queryStringValue);
        try {
            fEngine.search(criteria, new SearchResultCollector[]{collector});
            // Still null if no result contained a category with this id.
            return collector.iLabel;
        } catch (final SearchException se) {
            return null;
        }
    }

    private static SearchCriteria getSearchCriteria(final String queryStringValue)
    {
        final SearchExpression expression = new SimpleSearchExpression(queryStringValue);
        expression.addSearchField(DocumentationSearchField.ANCESTOR_ID);
        return new SearchCriteria(expression);
    }

    /**
     * Keeps only the first non-null label. A result that yields no label leaves the slot open for
     * the next one.
     */
    static class CategoryCollector implements SearchResultCollector
    {
        private final String iId;
        private String iLabel;

        private CategoryCollector(final String id) {
            iId = id;
        }
        @Override
        public void examineResult(final SearchResult result) throws SearchException
        {
            // Later results are still passed in but cannot replace a label once found.
            if (iLabel == null) {
                iLabel = getLabelFromResult(result);
            }
        }

        private String getLabelFromResult(final SearchResult result)
        {
            final String ancestorLabels =
                result.getFieldValue(DocumentationSearchField.ANCESTOR_LABEL.getFieldName());
            // The ancestor label field may hold several categories; only the one whose id equals
            // iId is used, and null comes back if none does.
            final ResultCategory category = CategoryUtils.getAncestorsFromIndexString(ancestorLabels, iId);
            return category == null ? null : category.getLabel();
        }

        @Override
        public void resultsComplete()
        {
        }
    }
}
